/*
 * Pairs a Music item with a target AudioFormat and an optional output name, as a Parcelable
 * AudioSaveProperties. Both nested values are flattened inline by their own writeToParcel and
 * rebuilt through their CREATORs.
 */
package com.dalneren.audio.professionalaudioeditor.data.conversor

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.AudioSaveProperties
import com.dalneren.audio.professionalaudioeditor.data.Music

data class AudioSaveConverterProperties(
    override val audio: Music,
    val format: AudioFormat,
    override val fileOutputName: String? = null
) : AudioSaveProperties, Parcelable {
    /**
     * A Parcel is read by position, so this order (audio, then format, then name) must match
     * writeToParcel; reading format before audio would misread both values.
     */
    constructor(parcel: Parcel) : this(
        Music.CREATOR.createFromParcel(parcel),
        AudioFormat.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        audio.writeToParcel(parcel, flags)
        format.writeToParcel(parcel, flags)
        parcel.writeString(fileOutputName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioSaveConverterProperties> {
        override fun createFromParcel(parcel: Parcel): AudioSaveConverterProperties {
            return AudioSaveConverterProperties(parcel)
        }

        override fun newArray(size: Int): Array<AudioSaveConverterProperties?> {
            return arrayOfNulls(size)
        }
    }
}
