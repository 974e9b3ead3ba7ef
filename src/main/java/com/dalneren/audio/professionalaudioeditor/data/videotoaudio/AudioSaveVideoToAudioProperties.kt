/*
 * Bundles a video, an audio format, time data, a volume and an optional output name into one
 * Parcelable. Each nested object writes itself straight into the shared Parcel, and
 * createFromParcel reads them back through their own creators in the same sequence.
 */
package com.dalneren.audio.professionalaudioeditor.data.videotoaudio

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData

data class AudioSaveVideoToAudioProperties(
    val video: Video,
    val format: AudioFormat,
    val videoTime: AudioTimeData,
    val volume: Float,
    val fileOutputName: String? = null
) : Parcelable {

    /**
     * Nested objects are written inline rather than through writeParcelable, so no class name is
     * stored and the reader must know their exact order and types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        video.writeToParcel(parcel, flags)
        format.writeToParcel(parcel, flags)
        videoTime.writeToParcel(parcel, flags)
        parcel.writeFloat(volume)
        parcel.writeString(fileOutputName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioSaveVideoToAudioProperties> {
        /**
         * Mirrors writeToParcel's order exactly, and a null fileOutputName comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): AudioSaveVideoToAudioProperties {
            return AudioSaveVideoToAudioProperties(
                Video.CREATOR.createFromParcel(parcel),
                AudioFormat.CREATOR.createFromParcel(parcel),
                AudioTimeData.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AudioSaveVideoToAudioProperties?> {
            return arrayOfNulls(size)
        }
    }
}
