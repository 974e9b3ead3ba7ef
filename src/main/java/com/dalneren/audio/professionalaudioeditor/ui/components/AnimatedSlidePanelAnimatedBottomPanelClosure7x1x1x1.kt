/*
 * Per-delta drag handler that shares offset, panel height and vibration state with the drag-stop
 * handler and asks shouldDismiss about the threshold after every move.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import timber.log.Timber

/**
 * Drag handler: moves the panel down (never above its resting position) and vibrates once
 * when the drag crosses the dismiss threshold.
 */
internal class AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x1(
    private val hapticFeedback: HapticFeedback,
    private val currentOffsetY: MutableFloatState,
    private val panelHeightPx: MutableFloatState,
    private val hasVibrated: MutableState<Boolean>,
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        val newOffset = currentOffsetY.floatValue + delta
        // Dragging upward stops at rest, e.g. offset 10 with delta -30 gives 0, not -20.
        currentOffsetY.floatValue = newOffset.coerceAtLeast(0f)
        // Once shouldDismiss is true the flag stays true, so later deltas skip the vibration;
        // falling back below the threshold resets it, so the next crossing vibrates again.
        if (shouldDismiss(currentOffsetY, panelHeightPx, delta) && !hasVibrated.value) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            hasVibrated.value = true
        } else {
            hasVibrated.value = shouldDismiss(currentOffsetY, panelHeightPx, delta)
        }
        Timber.d("rememberDraggableState.shouldDismiss = ${shouldDismiss(currentOffsetY, panelHeightPx, delta)}")
    }
}
