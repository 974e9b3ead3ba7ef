/*
 * Bundles a Music track, a trim window, a speed, a side flag and an optional output name, and
 * carries them across a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order. The nested objects are written inline with no type marker,
 * so the reader must call each matching CREATOR at the same position. Any change to one side must
 * be mirrored on the other.
 */
package com.dalneren.audio.professionalaudioeditor.data.cutter

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.data.AudioSaveProperties
import com.dalneren.audio.professionalaudioeditor.data.Music

data class AudioSaveCutterProperties(
    override val audio: Music,
    val audioTimeData: AudioTimeData,
    val speed: Float,
    val isTrimSide: Boolean,
    override val fileOutputName: String? = null
) : AudioSaveProperties, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.audio.writeToParcel(parcel, flags)
        this.audioTimeData.writeToParcel(parcel, flags)
        parcel.writeFloat(speed)
        // The Boolean travels as an int. The reader treats any nonzero value as true.
        parcel.writeInt(if (isTrimSide) 1 else 0)
        // writeString accepts null, so a missing fileOutputName comes back as null.
        parcel.writeString(fileOutputName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioSaveCutterProperties> =
            object : Parcelable.Creator<AudioSaveCutterProperties> {
                override fun createFromParcel(parcel: Parcel): AudioSaveCutterProperties =
                    AudioSaveCutterProperties(
                        audio = Music.CREATOR.createFromParcel(parcel),
                        audioTimeData = AudioTimeData.CREATOR.createFromParcel(parcel),
                        speed = parcel.readFloat(),
                        isTrimSide = parcel.readInt() != 0,
                        fileOutputName = parcel.readString()
                    )

                override fun newArray(size: Int): Array<AudioSaveCutterProperties?> =
                    arrayOfNulls(size)
            }
    }
}
