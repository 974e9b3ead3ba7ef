/*
 * Describes a video media entry and flattens it into a `Parcel`; `writeToParcel` and `CREATOR`
 * must handle the nine fields in the same order.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class Video(
	val rowId: Long,
	val uri: Uri,
	val file: File?,
	val mimeType: String? = null,
	val dateModified: Long = 0L,
	val duration: Long,
	val name: String? = null,
	val nameWithoutExtension: String?,
	val parent: File? = null
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(rowId)
		parcel.writeParcelable(uri, flags)
		// `File` values go through Java serialization, which also accepts null.
		parcel.writeSerializable(file)
		parcel.writeString(mimeType)
		parcel.writeLong(dateModified)
		parcel.writeLong(duration)
		parcel.writeString(name)
		parcel.writeString(nameWithoutExtension)
		parcel.writeSerializable(parent)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
			override fun createFromParcel(parcel: Parcel): Video {
				// The arguments are positional, so their order must match both the constructor and
				// the write order; swapping `dateModified` and `duration` would still compile,
				// because both are `Long`.
				return Video(
					parcel.readLong(),
					parcel.readParcelable(Video::class.java.classLoader)!!,
					parcel.readSerializable() as File?,
					parcel.readString(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readString(),
					parcel.readString(),
					parcel.readSerializable() as File?
				)
			}
			
			override fun newArray(size: Int): Array<Video?> {
				return arrayOfNulls(size)
			}
		}
	}
}
