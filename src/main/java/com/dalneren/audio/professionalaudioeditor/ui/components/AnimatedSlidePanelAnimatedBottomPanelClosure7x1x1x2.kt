/*
 * Drag-start callback that resets the velocity tracker, so each new drag measures velocity without
 * samples left over from an earlier gesture.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope

internal class AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x2(
    private val velocityTracker: VelocityTracker,
) : suspend (CoroutineScope, Offset) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, offset: Offset) {
        velocityTracker.resetTracking()
    }
}
