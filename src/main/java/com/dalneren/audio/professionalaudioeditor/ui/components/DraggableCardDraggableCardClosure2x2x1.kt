/*
 * Runs as a suspend function of a CoroutineScope, animating the shared offsetX to an off-screen
 * target before calling onDelete.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlin.math.sign

// Slides the card out of view in its drag direction, then deletes it
internal class DraggableCardDraggableCardClosure2x2x1(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val onDelete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Sign picks the side: -35 becomes -1000, 50 becomes 1000, and 0 gives target 0.
        offsetX.animateTo(
            targetValue = offsetX.value.sign * 1000f,
            animationSpec = tween(100),
        )
        // Reached only after animateTo returns normally, so a cancelled animation skips deletion.
        onDelete()
    }
}
