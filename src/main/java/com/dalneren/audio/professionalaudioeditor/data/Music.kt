/*
 * Holds the metadata of one music file and carries it through a Parcel. It has the same fields as
 * Media plus an album Uri. As a data class, it gets equals, hashCode and copy from all ten
 * constructor values. The write and read order must match field for field: rowId, uri, file,
 * albumUri, then the rest.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** Data extracted from a music file. */
data class Music(
    val rowId: Long,
    val uri: Uri,
    val file: File?,
    val albumUri: Uri? = null,
    val mimeType: String? = null,
    val dateModified: Long = 0,
    val duration: Long,
    val name: String? = null,
    val nameWithoutExtension: String?,
    val parent: File? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rowId)
        parcel.writeParcelable(uri, flags)
        parcel.writeSerializable(file)
        // albumUri may be null; writeParcelable records null, so the matching read returns null
        // instead of failing.
        parcel.writeParcelable(albumUri, flags)
        parcel.writeString(mimeType)
        parcel.writeLong(dateModified)
        parcel.writeLong(duration)
        parcel.writeString(name)
        parcel.writeString(nameWithoutExtension)
        parcel.writeSerializable(parent)
    }

    companion object CREATOR : Parcelable.Creator<Music> {
        override fun createFromParcel(parcel: Parcel): Music {

            // Unlike albumUri, uri is forced non-null with !!, so a Parcel written without a uri
            // throws here.
            return Music(
                rowId = parcel.readLong(),
                uri = parcel.readParcelable(Music::class.java.classLoader)!!,
                file = parcel.readSerializable() as File?,
                albumUri = parcel.readParcelable(Music::class.java.classLoader),
                mimeType = parcel.readString(),
                dateModified = parcel.readLong(),
                duration = parcel.readLong(),
                name = parcel.readString(),
                nameWithoutExtension = parcel.readString(),
                parent = parcel.readSerializable() as File?
            )
        }

        override fun newArray(size: Int): Array<Music?> {
            return arrayOfNulls(size)
        }

    }
}
