/*
 * Ends a horizontal card drag: it clears the dragging flag, then either launches
 * DraggableCardDraggableCardClosure2x2x1 with the offset and delete callback or animates the
 * offset back to zero, and finally rearms the vibration flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class DraggableCardDraggableCardClosure2x2(
    private val isDragging: MutableState<Boolean>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val scope: CoroutineScope,
    private val onDelete: () -> Unit,
    private val hasVibrated: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isDragging.value = false

        // An offset exactly equal to the threshold counts as past it, and abs lets an offset on
        // either side qualify.
        if (abs(offsetX.value) >= threshold) {
            scope.launch(block = DraggableCardDraggableCardClosure2x2x1(offsetX, onDelete))
        } else {
            scope.launch {
                // Ritorna al centro
                offsetX.animateTo(0f, animationSpec = tween(durationMillis = 300))
            }
        }
        // This reset runs right after the coroutine is launched, not after the animation ends, so
        // the next drag can vibrate again.
        hasVibrated.value = false
    }
}
