package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * The handler to manage the drag start selection.
 *
 * @property onSelection The callback to notify the selection status.
 * @property isDraggingState The state of the dragging status.
 * @property offsetXState The state of the track offset on the X-axis.
 * @property dragStartPositionState The state of the drag start position.
 */
internal class AudioTrackItemAudioTrackItemClosure5x1x1(
    private val onSelection: (Boolean) -> Unit,
    private val isDraggingState: MutableState<Boolean>,
    private val offsetXState: MutableFloatState,
    private val dragStartPositionState: MutableFloatState
) : (Offset) -> Unit {
    /**
     * Invokes the handler on drag start selection.
     */
    override fun invoke(offset: Offset) {
        onSelection(true)
        isDraggingState.value = true
        dragStartPositionState.floatValue = offsetXState.floatValue
    }
}
