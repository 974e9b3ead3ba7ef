/*
 * Snapshot of the mixer's tracks and view state that is stored in a Parcel and restored field by
 * field. writeToParcel and createFromParcel must keep the same order, because the parcel holds
 * values read in sequence, not names.
 */
package com.dalneren.audio.professionalaudioeditor.data.mixer

import android.os.Parcel
import android.os.Parcelable

// Data class for Parcelable (para salvar no estado)
data class AudioMixerSavedState(
    val tracks: List<AudioTrackSavedState>,
    val currentPosition: Float = 0f,
    val isPlaying: Boolean = false,
    val selectedTrackId: Long? = null,
    val volumePanelTrackId: Long? = null,
    val zoomLevel: Float = 1f
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tracks.size)
        tracks.forEach { dest.writeParcelable(it, flags) }
        dest.writeFloat(currentPosition)
        // Booleans go as 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isPlaying) 1 else 0)
        // Each nullable id uses a presence flag: 1 followed by the long, or a lone 0. For example,
        // a null selected id and a panel id of 7 write 0, 1, 7.
        dest.writeInt(if (selectedTrackId != null) 1 else 0)
        selectedTrackId?.let { dest.writeLong(it) }
        dest.writeInt(if (volumePanelTrackId != null) 1 else 0)
        volumePanelTrackId?.let { dest.writeLong(it) }
        dest.writeFloat(zoomLevel)
    }

    companion object CREATOR : Parcelable.Creator<AudioMixerSavedState> {
        override fun createFromParcel(source: Parcel): AudioMixerSavedState {
            val tracksSize = source.readInt()
            val tracks = mutableListOf<AudioTrackSavedState?>()
            repeat(tracksSize) {
                // Each track is read with this class's class loader, which readParcelable needs to
                // find the track's creator.
                tracks.add(source.readParcelable<AudioTrackSavedState>(
                    AudioMixerSavedState::class.java.classLoader
                ))
            }
            val currentPosition = source.readFloat()
            val isPlaying = source.readInt() != 0
            val selectedTrackId = if (source.readInt() != 0) source.readLong() else null
            val volumePanelTrackId = if (source.readInt() != 0) source.readLong() else null
            val zoomLevel = source.readFloat()

            // readParcelable may return null, so the list is built as nullable and then cast
            // without checking each element.
            @Suppress("UNCHECKED_CAST")
            return AudioMixerSavedState(
                tracks = tracks as List<AudioTrackSavedState>,
                currentPosition = currentPosition,
                isPlaying = isPlaying,
                selectedTrackId = selectedTrackId,
                volumePanelTrackId = volumePanelTrackId,
                zoomLevel = zoomLevel
            )
        }

        override fun newArray(size: Int): Array<AudioMixerSavedState?> = arrayOfNulls(size)
    }
}
