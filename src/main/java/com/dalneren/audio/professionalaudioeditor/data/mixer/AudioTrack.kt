/*
 * Holds the immutable state of one mixer track: its source uri, display color, timeline position,
 * playback position, duration, waveform samples, volume, selection flag and trim bounds. Because
 * waveformData is an IntArray, the generated data-class equality would compare array references,
 * so equals and hashCode are overridden to compare the array's contents instead.
 */
package com.dalneren.audio.professionalaudioeditor.data.mixer

import android.net.Uri
import androidx.compose.ui.graphics.Color

/**
 * trimEnd defaults to the duration passed in the same call, so a track built with duration 3000
 * starts untrimmed with trimEnd 3000f and trimStart 0f.
 */
data class AudioTrack(
    val id: Long,
    val originalId: Long,
    val name: String,
    val uri: Uri,
    val color: Color,
    val position: Float,
    val currentPosition: Float,
    val duration: Long,
    val waveformData: IntArray = intArrayOf(),
    val volume: Float = 0.5f,
    val isSelected: Boolean = false,
    val trimStart: Float = 0f,
    val trimEnd: Float = duration.toFloat()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioTrack

        if (id != other.id) return false
        if (originalId != other.originalId) return false
        if (name != other.name) return false
        if (uri != other.uri) return false
        if (color != other.color) return false
        // Statically typed Floats compare by IEEE rules, so a NaN in any float field makes two
        // distinct instances unequal even when every value matches.
        if (position != other.position) return false
        if (currentPosition != other.currentPosition) return false
        if (duration != other.duration) return false
        if (volume != other.volume) return false
        if (isSelected != other.isSelected) return false
        if (trimStart != other.trimStart) return false
        if (trimEnd != other.trimEnd) return false
        // The array is checked last, after the cheaper field comparisons, and element by element,
        // so two separate empty arrays count as equal.
        if (!waveformData.contentEquals(other.waveformData)) return false

        return true
    }

    /**
     * This mixes the same fields that equals compares and uses contentHashCode for the array, so
     * tracks that are equal always hash equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + originalId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + currentPosition.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + waveformData.contentHashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + trimStart.hashCode()
        result = 31 * result + trimEnd.hashCode()
        return result
    }
}
