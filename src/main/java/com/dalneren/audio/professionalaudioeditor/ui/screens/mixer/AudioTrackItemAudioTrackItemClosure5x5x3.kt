package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

/**
 * Drag handler for the trim end handle.
 *
 * @param pixelsPerSecond Conversion factor for positioning
 * @param track Audio track
 * @param onTrimChange Callback for trim range changes
 * @param onTrimHandleDrag UI feedback callback
 * @param trimEndState Current trim end state
 * @param trimStartState Current trim start state
 * @param offsetX Current offset position
 */
internal class AudioTrackItemAudioTrackItemClosure5x5x3(
    private val pixelsPerSecond: Float,
    private val track: AudioTrack,
    private val onTrimChange: (trimStart: Float, trimEnd: Float) -> Unit,
    private val onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    private val trimEndState: MutableState<TrimHandleDragData>,
    private val trimStartState: MutableState<TrimHandleDragData>,
    private val offsetX: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        val deltaMs = (dragAmount / pixelsPerSecond) * 1000f

        // The end handle stays at least 10000 ms (or the whole of a shorter track) after the trim start
        val newTrimEnd = (trimEndState.value.position + deltaMs).coerceIn(
            trimStartState.value.position + minOf(10000f, track.duration.toFloat()),
            track.duration.toFloat()
        )

        if (newTrimEnd != trimEndState.value.position) {
            trimEndState.value = trimEndState.value.copy(position = newTrimEnd)
            onTrimChange(trimStartState.value.position, newTrimEnd)

            onTrimHandleDrag(
                TrimHandleDrag.End(
                    currentPosition = offsetX.floatValue,
                    currentTrimEnd = newTrimEnd,
                    trimStart = track.trimStart,
                    duration = track.trimEnd - track.trimStart
                )
            )
        }
        change.consume()
    }
}
