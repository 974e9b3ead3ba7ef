/*
 * Writes a track's saved fields into a Parcel, and the nested Creator reads them back into a new
 * instance. Parcel data is read by position, so writeToParcel and createFromParcel must keep the
 * same order and types. Note that trimEnd comes before trimStart on both sides, and swapping
 * either side would shift every later value. CREATOR is exposed as the static entry point that
 * Android's Parcelable contract requires.
 */
package com.dalneren.audio.professionalaudioeditor.data.mixer

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

// Parcelable snapshot of an AudioTrack, without the waveform data and selection state
data class AudioTrackSavedState(
    val id: Long,
    val originalId: Long,
    val name: String,
    val uri: Uri,
    val color: Long, // Store as Long instead of Color
    val position: Float,
    val currentPosition: Float,
    val trimEnd: Float,
    val trimStart: Float,
    val duration: Long,
    val volume: Float = 1.0f
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(originalId)
        dest.writeString(name)
        // The uri is written as a nested parcelable and read back with this class's class loader.
        // Both it and name are force-unwrapped on read, so a parcel lacking them throws
        // NullPointerException during restore.
        dest.writeParcelable(uri, flags)
        dest.writeLong(color)
        dest.writeFloat(position)
        dest.writeFloat(currentPosition)
        dest.writeFloat(trimEnd)
        dest.writeFloat(trimStart)
        dest.writeLong(duration)
        dest.writeFloat(volume)
    }

    class Creator : Parcelable.Creator<AudioTrackSavedState> {
        override fun createFromParcel(parcel: Parcel): AudioTrackSavedState {
            return AudioTrackSavedState(
                id = parcel.readLong(),
                originalId = parcel.readLong(),
                name = parcel.readString()!!,
                uri = parcel.readParcelable(AudioTrackSavedState::class.java.classLoader)!!,
                color = parcel.readLong(),
                position = parcel.readFloat(),
                currentPosition = parcel.readFloat(),
                trimEnd = parcel.readFloat(),
                trimStart = parcel.readFloat(),
                duration = parcel.readLong(),
                volume = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<AudioTrackSavedState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackSavedState> = Creator()
    }
}
