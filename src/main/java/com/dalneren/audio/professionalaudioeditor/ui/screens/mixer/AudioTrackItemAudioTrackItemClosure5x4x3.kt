package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

/**
 * The handler to manage the trim start drag.
 *
 * @property pixelsPerSecond The number of pixels per second.
 * @property onTrimChange The callback to notify the trim change.
 * @property onTrimHandleDrag The callback to notify the trim handle drag.
 * @property track The [AudioTrack] object containing the track information.
 * @property trimStartState The state of trim start data.
 * @property trimEndState The state of trim end data.
 * @property offsetXState The state of the track offset on the X-axis.
 */
internal class AudioTrackItemAudioTrackItemClosure5x4x3(
    private val pixelsPerSecond: Float,
    private val onTrimChange: (Float, Float) -> Unit,
    private val onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    private val track: AudioTrack,
    private val trimStartState: MutableState<TrimHandleDragData>,
    private val trimEndState: MutableState<TrimHandleDragData>,
    private val offsetXState: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    /**
     * Invokes the handler on trim start drag.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        val timeDelta = (dragAmount / pixelsPerSecond) * 1000f
        if (trimStartState.value.position == 0f && timeDelta < 0) {
            change.consume()
            return
        }
        val newTrimStart = (trimStartState.value.position + timeDelta)
            .coerceIn(0f, trimEndState.value.position - minOf(10000f, track.duration.toFloat())) // Minimum 10 second selection, or the whole of a shorter track
        if (newTrimStart != trimStartState.value.position) {
            trimStartState.value = trimStartState.value.copy(position = newTrimStart)
            onTrimChange(newTrimStart, trimEndState.value.position)
            onTrimHandleDrag(
                TrimHandleDrag.Start(
                    offsetXState.floatValue,
                    newTrimStart,
                    track.trimEnd,
                    track.trimEnd - track.trimStart
                )
            )
        }
        change.consume()
    }
}
