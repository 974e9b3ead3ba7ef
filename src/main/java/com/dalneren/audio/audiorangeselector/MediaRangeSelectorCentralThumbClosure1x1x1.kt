package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.math.abs

/**
 * Handles pointer events for the central seek thumb.
 * Sets [isThumbsDragging] to whether the event is treated as a thumbs drag instead of a tap.
 *
 * @param thumbHeightPx The height of the thumb in pixels.
 * @param centerDistance Distance threshold for central thumb interaction.
 * @param thumbsDistance Distance threshold for cutting thumbs interaction.
 * @param offsetPosition Current central thumb position.
 * @param thumbsPosition Current cutting thumbs positions.
 * @param onTap Lambda invoked on tap event.
 * @param isThumbsDragging State indicating whether the thumbs are being dragged.
 */
internal class MediaRangeSelectorCentralThumbClosure1x1x1(
    private val thumbHeightPx: Float,
    private val centerDistance: Float,
    private val thumbsDistance: Float,
    private val offsetPosition: MutableState<Offset>,
    private val thumbsPosition: MutableState<Pair<Offset, Offset>>,
    private val onTap: MutableState<((Offset) -> Unit)?>,
    private val isThumbsDragging: MutableState<Boolean>,
) : suspend (AwaitPointerEventScope) -> Unit {

    override suspend fun invoke(scope: AwaitPointerEventScope) = handleEvents(scope)

    // Restricted suspend calls need the scope as receiver, so the loop lives in a receiver lambda.
    private val handleEvents: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val event = awaitPointerEvent()
            val dragPosition = event.changes.first().position
            val draggedOnThumbHeight = dragPosition.y <= thumbHeightPx
            val draggedWithinCenterDistance =
                abs(dragPosition.x - offsetPosition.value.x) < centerDistance
            val draggedTooCloseToLeftThumb =
                abs(dragPosition.x - thumbsPosition.value.first.x) <= thumbsDistance
            val draggedTooCloseToRightThumb =
                abs(dragPosition.x - thumbsPosition.value.second.x) <= thumbsDistance

            val shouldHandleTap = if (draggedTooCloseToLeftThumb || draggedTooCloseToRightThumb) {
                draggedOnThumbHeight && draggedWithinCenterDistance
            } else {
                draggedOnThumbHeight
            }

            if (shouldHandleTap) {
                onTap.value?.invoke(dragPosition)

                isThumbsDragging.value = false
            } else {
                isThumbsDragging.value = true
            }
        }
    }
}
