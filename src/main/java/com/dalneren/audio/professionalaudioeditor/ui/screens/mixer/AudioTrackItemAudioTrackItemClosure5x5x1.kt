package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

/**
 * The handler to manage the trim end long press.
 *
 * @property onTrimHandleDrag The callback to notify the trim handle drag.
 * @property track The [AudioTrack] object containing the track information.
 * @property onTrimStart The callback to notify the trim start.
 * @property hapticFeedback The haptic feedback to perform on long press.
 * @property offsetXState The state of the track offset on the X-axis.
 * @property trimEndState The state of trim end data.
 */
internal class AudioTrackItemAudioTrackItemClosure5x5x1(
    private val onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    private val track: AudioTrack,
    private val onTrimStart: () -> Unit,
    private val hapticFeedback: HapticFeedback,
    private val offsetXState: MutableFloatState,
    private val trimEndState: MutableState<TrimHandleDragData>
) : (Offset) -> Unit {
    /**
     * Invokes the handler on trim end long press.
     */
    override fun invoke(offset: Offset) {
        onTrimHandleDrag(
            TrimHandleDrag.End(
                offsetXState.floatValue,
                trimEndState.value.position,
                track.trimStart,
                track.trimEnd - track.trimStart
            )
        )
        onTrimStart()
        trimEndState.value = trimEndState.value.copy(
            isDragging = true,
            initialPosition = trimEndState.value.position
        )
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
