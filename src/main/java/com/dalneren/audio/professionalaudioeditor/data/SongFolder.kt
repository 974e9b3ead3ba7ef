/*
 * Holds a folder `File`, a thumbnail `Uri` and a count, and writes them to a `Parcel` field by
 * field so instances can be passed through Android `Intent`s or `Bundle`s.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class SongFolder(
	val path: File?,
	val thumb: Uri?,
	val quantity: Int
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The write order (path, thumb, quantity) must match the read order in `createFromParcel`.
		parcel.writeSerializable(path)
		parcel.writeParcelable(thumb, flags)
		parcel.writeInt(quantity)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Naming the companion `CREATOR` makes Kotlin emit the static `CREATOR` field that Android's
	 * `Parcelable` lookup requires.
	 */
	companion object CREATOR: Parcelable.Creator<SongFolder> {
		override fun createFromParcel(parcel: Parcel): SongFolder {
			return SongFolder(
				 path = parcel.readSerializable() as File?,
				 thumb = parcel.readParcelable(SongFolder::class.java.classLoader),
				 quantity = parcel.readInt()
			)
		}
		
		override fun newArray(size: Int): Array<SongFolder?> {
			return arrayOfNulls(size)
		}
	}
}
