package com.dalneren.audio.professionalaudioeditor.data

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.R

/** Represents an audio file format. */
class AudioFormat(
    val title: String,
    val mimeType: String,
    val codec: String,
    val desciptionResId: Int
) : Parcelable {

    companion object {
        /** MP3 file format. */
        val MP3 = AudioFormat(
            title = "MP3",
            mimeType = "audio/mpeg",
            codec = "libmp3lame",
            desciptionResId = R.string.description_audio_mp3
        )

        /** AAC file format. */
        val AAC = AudioFormat(
            title = "AAC",
            mimeType = "audio/aac",
            codec = "aac",
            desciptionResId = R.string.description_audio_aac
        )

        /** OGG file format. */
        private val OGG = AudioFormat(
            title = "OGG",
            mimeType = "audio/ogg",
            codec = "libvorbis",
            desciptionResId = R.string.description_audio_ogg
        )

        /** FLAC file format. */
        private val FLAC = AudioFormat(
            title = "FLAC",
            mimeType = "audio/flac",
            codec = "flac",
            desciptionResId = R.string.description_audio_flac
        )

        /** WAV file format. */
        private val WAV = AudioFormat(
            title = "WAV",
            mimeType = "audio/wav",
            codec = "pcm_s16le",
            desciptionResId = R.string.description_audio_wav
        )

        /** OPUS file format. */
        private val OPUS = AudioFormat(
            title = "OPUS",
            mimeType = "audio/opus",
            codec = "libopus",
            desciptionResId = R.string.description_audio_opus
        )

        /** AC3 file format. */
        val AC3 = AudioFormat(
            title = "AC3",
            mimeType = "audio/ac3",
            codec = "ac3",
            desciptionResId = R.string.description_audio_ac3
        )

        /** M4A file format. */
        val M4A = AudioFormat(
            title = "M4A",
            mimeType = "audio/mp4", // M4A is often stored in MP4 container
            codec = "aac", // AAC is the default codec for m4a files
            desciptionResId = R.string.description_audio_m4a
        )

        /** A list of all available [AudioFormat] instances. */
        val list: List<AudioFormat> = listOf(MP3, AAC, OGG, FLAC, WAV, OPUS, AC3, M4A)

        /** Needed to implement [Parcelable]. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioFormat> {
            override fun createFromParcel(parcel: Parcel): AudioFormat {
                return AudioFormat(
                    title = parcel.readString()!!,
                    mimeType = parcel.readString()!!,
                    codec = parcel.readString()!!,
                    desciptionResId = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AudioFormat?> {
                return arrayOfNulls(size)
            }
        }

        /** Returns the audio format object that matches the extension, or null if none matches. */
        fun get(extension: String?): AudioFormat? {
            // Compare ignoring the case
            return list.find { it.title.equals(extension, ignoreCase = true) }
        }
    }

    /** Compares objects by using their title. */
    override fun equals(other: Any?): Boolean {
        return (other as? AudioFormat)?.title == title
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + codec.hashCode()
        result = 31 * result + desciptionResId
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(mimeType)
        dest.writeString(codec)
        dest.writeInt(desciptionResId)
    }
}
