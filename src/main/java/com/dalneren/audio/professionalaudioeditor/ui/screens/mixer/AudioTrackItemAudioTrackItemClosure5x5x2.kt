package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState

/**
 * The handler to manage the trim end drag end.
 *
 * @property onTrimHandleDrag The callback to notify the trim handle drag.
 * @property onTrimEnd The callback to notify the trim end.
 * @property trimStartState The state of trim start data.
 * @property trimEndState The state of trim end data.
 */
internal class AudioTrackItemAudioTrackItemClosure5x5x2(
    private val onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    private val onTrimEnd: (Float, Float, Float, Float) -> Unit,
    private val trimStartState: MutableState<TrimHandleDragData>,
    private val trimEndState: MutableState<TrimHandleDragData>
) : () -> Unit {
    /**
     * Invokes the handler on trim end drag end.
     */
    override fun invoke() {
        onTrimHandleDrag(TrimHandleDrag.None)
        onTrimEnd(
            trimStartState.value.position,
            trimStartState.value.position,
            trimEndState.value.initialPosition,
            trimEndState.value.position
        )
        trimEndState.value = trimEndState.value.copy(isDragging = false)
    }
}
