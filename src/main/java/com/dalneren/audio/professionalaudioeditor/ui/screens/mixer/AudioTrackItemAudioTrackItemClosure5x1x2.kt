package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * The handler to manage the drag end.
 *
 * @property onTrackDragEnd The callback to notify the track drag end.
 * @property isDraggingState The state of the dragging status.
 * @property dragStartPositionState The state of the drag start position.
 * @property offsetXState The state of the track offset on the X-axis.
 */
internal class AudioTrackItemAudioTrackItemClosure5x1x2(
    private val onTrackDragEnd: (Float, Float) -> Unit,
    private val isDraggingState: MutableState<Boolean>,
    private val dragStartPositionState: MutableFloatState,
    private val offsetXState: MutableFloatState
) : () -> Unit {
    /**
     * Invokes the handler on drag end.
     */
    override fun invoke() {
        isDraggingState.value = false
        onTrackDragEnd(dragStartPositionState.floatValue, offsetXState.floatValue)
    }
}
