/*
 * Bundles the save settings for a Music item (bitrate, volume, speed, sampling rate, channel count
 * and an advanced-options flag) with an output name, as a Parcelable AudioSaveProperties.
 * writeToParcel and the Parcel constructor walk the fields in the same order, because a Parcel is
 * read by position and not by name.
 */
package com.dalneren.audio.professionalaudioeditor.data.compressor

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.data.AudioSaveProperties
import com.dalneren.audio.professionalaudioeditor.data.Music

data class AudioSaveCompressProperties(
    val bitrate: Int,
    val volume: Float,
    val speed: Float,
    val samplingRates : Int,
    val channels : Int,
    var advanceOpitons : Boolean,
    override val audio: Music,
    override val fileOutputName: String = ""
) : AudioSaveProperties, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        Music.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bitrate)
        parcel.writeFloat(volume)
        parcel.writeFloat(speed)
        parcel.writeInt(samplingRates)
        parcel.writeInt(channels)
        parcel.writeInt (if(advanceOpitons) 1 else 0)
        // Music is flattened inline by its own writeToParcel instead of through writeParcelable,
        // which is why the constructor rebuilds it by calling Music.CREATOR directly.
        audio.writeToParcel(parcel, flags)
        parcel.writeString(fileOutputName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioSaveCompressProperties> {
        override fun createFromParcel(parcel: Parcel): AudioSaveCompressProperties {
            return AudioSaveCompressProperties(parcel)
        }

        override fun newArray(size: Int): Array<AudioSaveCompressProperties?> {
            return arrayOfNulls(size)
        }
    }
}
