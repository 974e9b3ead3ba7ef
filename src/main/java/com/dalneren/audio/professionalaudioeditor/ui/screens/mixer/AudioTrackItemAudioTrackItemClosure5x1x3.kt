package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

/**
 * The handler to manage the track offset drag.
 *
 * @property pixelsPerSecond The number of pixels per second.
 * @property onTrimHandleDrag The callback to notify the trim handle drag.
 * @property track The [AudioTrack] object containing the track information.
 * @property onPositionChange The callback to notify the position change.
 * @property offsetXState The state of the track offset on the X-axis.
 * @property trimStartState The state of trim start data.
 * @property trimEndState The state of trim end data.
 */
internal class AudioTrackItemAudioTrackItemClosure5x1x3(
    private val pixelsPerSecond: Float,
    private val onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    private val track: AudioTrack,
    private val onPositionChange: (Float) -> Unit,
    private val offsetXState: MutableFloatState,
    private val trimStartState: MutableState<TrimHandleDragData>,
    private val trimEndState: MutableState<TrimHandleDragData>
) : (PointerInputChange, Float) -> Unit {
    /**
     * Invokes the handler on track offset drag.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        val timeDelta = (dragAmount / pixelsPerSecond) * 1000f
        offsetXState.floatValue =
            (offsetXState.floatValue + timeDelta).coerceAtLeast(-trimStartState.value.position)
        if (trimStartState.value.isDragging) {
            onTrimHandleDrag(
                TrimHandleDrag.Start(
                    offsetXState.floatValue,
                    trimStartState.value.position,
                    track.trimEnd,
                    track.trimEnd - track.trimStart
                )
            )
        } else if (trimEndState.value.isDragging) {
            onTrimHandleDrag(
                TrimHandleDrag.End(
                    offsetXState.floatValue,
                    trimEndState.value.position,
                    track.trimStart,
                    track.trimEnd - track.trimStart
                )
            )
        }
        onPositionChange(offsetXState.floatValue)
        change.consume()
    }
}
