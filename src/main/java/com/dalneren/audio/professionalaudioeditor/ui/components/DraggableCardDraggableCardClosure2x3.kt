/*
 * Handles each horizontal drag step on a card. It consumes the pointer change, then in a coroutine
 * moves the offset by the drag amount, clamped between zero and the threshold. It gives one
 * long-press haptic when the threshold is reached. The shared hasVibrated flag keeps that haptic
 * to once per drag until the drag-end handler clears it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class DraggableCardDraggableCardClosure2x3(
    private val scope: CoroutineScope,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val hapticFeedback: HapticFeedback,
    private val hasVibrated: MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        change.consume()
        scope.launch {
            // For example, with threshold 200 and offset 180, a drag of 40 gives 200, and a drag
            // of -250 gives 0.
            val newOffset = (offsetX.value + dragAmount).coerceIn(0f, threshold)
            offsetX.snapTo(newOffset)
            if (abs(newOffset) >= threshold && hasVibrated.value.not()) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                hasVibrated.value = true
            }
        }
    }
}
