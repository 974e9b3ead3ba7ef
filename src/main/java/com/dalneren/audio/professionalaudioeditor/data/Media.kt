/*
 * Holds basic metadata of an audio or video file and carries it through a Parcel. A Parcel is read
 * back by position, so writeToParcel and createFromParcel must handle the fields in the same
 * order. The Files go through Java serialization, and the Uri goes as a nested Parcelable.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** Represents basic metadata of a media file, either audio or video. */
open class Media(
    open val rowId: Long,
    open val uri: Uri,
    open val file: File?,
    open val mimeType: String? = null,
    open val dateModified: Long = 0,
    open val duration: Long,
    open val name: String? = null,
    open val nameWithoutExtension: String?,
    open val parent: File? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rowId)
        parcel.writeParcelable(uri, flags)
        // writeSerializable accepts null, so a missing file or parent round-trips as null.
        parcel.writeSerializable(file)
        parcel.writeString(mimeType)
        parcel.writeLong(dateModified)
        parcel.writeLong(duration)
        parcel.writeString(name)
        parcel.writeString(nameWithoutExtension)
        parcel.writeSerializable(parent)
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {

            // The result is always a plain Media, even when a subclass was written. The uri read
            // uses !!, so a Parcel with a null uri slot throws here.
            return Media(
                rowId = parcel.readLong(),
                uri = parcel.readParcelable(Media::class.java.classLoader)!!,
                file = parcel.readSerializable() as File?,
                mimeType = parcel.readString(),
                dateModified = parcel.readLong(),
                duration = parcel.readLong(),
                name = parcel.readString(),
                nameWithoutExtension = parcel.readString(),
                parent = parcel.readSerializable() as File?
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }

    }
}
