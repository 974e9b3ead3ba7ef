/*
 * Converts a track to and from its parcelable snapshot, carrying every field except waveform and
 * selection. On the way back those fields take AudioTrack's defaults, an empty waveform and
 * unselected, so the waveform has to be rebuilt after restore.
 */
package com.dalneren.audio.professionalaudioeditor.data.mixer

import androidx.compose.ui.graphics.Color

// Extension functions for converting between AudioTrack and AudioTrackSavedState
fun AudioTrack.toSavedState(): AudioTrackSavedState {
    return AudioTrackSavedState(
        id = id,
        originalId = originalId,
        name = name,
        uri = uri,
        color = color.toLong(),
        position = position,
        currentPosition = currentPosition,
        duration = duration,
        volume = volume,
        trimEnd = trimEnd,
        trimStart = trimStart
    )
}

fun AudioTrackSavedState.toAudioTrack(): AudioTrack {
    return AudioTrack(
        id = id,
        originalId = originalId,
        name = name,
        uri = uri,
        color = color.toColor(),
        position = position,
        currentPosition = currentPosition,
        duration = duration,
        volume = volume,
        trimStart = trimStart,
        trimEnd = trimEnd,
    )
}

// Color extension functions; the Long holds the packed Color value
fun Long.toColor(): Color = Color(this.toULong())
/**
 * Both conversions reinterpret the same 64 bits, so the round trip is lossless even when the
 * packed value exceeds Long.MAX_VALUE and is stored as a negative Long.
 */
fun Color.toLong(): Long = this.value.toLong()
