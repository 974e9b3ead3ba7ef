/*
 * Drag-stop callback that reads the offset and height left by the drag handler and, through
 * shouldDismiss, either dismisses the panel or snaps it back.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Drag stop handler: clears the vibration flag and dismisses the panel if the threshold was passed.
 */
internal class AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x3x1(
    private val onDismiss: () -> Unit,
    private val hasVibrated: MutableState<Boolean>,
    private val currentOffsetY: MutableFloatState,
    private val panelHeightPx: MutableFloatState,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, delta: Float) {
        // Clearing the flag lets the next drag vibrate again when it crosses the threshold.
        hasVibrated.value = false
        if (shouldDismiss(currentOffsetY, panelHeightPx, delta)) {
            onDismiss()
        } else {
            currentOffsetY.floatValue = 0f
        }
    }
}
