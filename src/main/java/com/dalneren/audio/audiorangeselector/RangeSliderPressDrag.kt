/*
 * Runs one pointer gesture for a range slider with two thumbs. It waits for a press, mirrors its x
 * position in right-to-left layouts, and stops unless the press lands on a thumb. If it does, it
 * tells `RangeSliderLogic` which thumb was captured, then streams horizontal drag deltas to
 * `onDrag`. When the gesture ends, it calls `gestureEndAction` and then launches `endInteraction`
 * with a Stop or Cancel result.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles press and drag interactions for the range slider thumbs.
 */
internal suspend fun AwaitPointerEventScope.rangeSliderPressDrag(
    isRtl: Boolean,
    maxPx: Int,
    rawOffsetStart: State<Float>,
    thumbHeight: Float,
    density: Density,
    rawOffsetEnd: State<Float>,
    rangeSliderLogic: RangeSliderLogic,
    scope: CoroutineScope,
    gestureEndAction: State<(Boolean) -> Unit>,
    onDrag: State<(Boolean, Float) -> Unit>
) {
    val pressPoint = awaitFirstDown(requireUnconsumed = false)
    // In right-to-left layouts the x position is measured from the far edge: with maxPx 1000, a
    // press at x 200 becomes 800.
    val pressPosX = if (isRtl) maxPx - pressPoint.position.x else pressPoint.position.x
    val isStartThumbPressed = isInsideThumb(
        pressPoint.position.copy(x = pressPosX), rawOffsetStart.value, thumbHeight.dp, density
    )

    val isEndThumbPressed = isInsideThumb(
        pressPoint.position.copy(x = pressPosX), rawOffsetEnd.value, thumbHeight.dp, density
    )

    // A press that misses both thumbs is ignored; no thumb is captured and no interaction is
    // emitted.
    if (!isStartThumbPressed && !isEndThumbPressed) return

    // If both thumbs overlap the press, only `isStartThumbPressed` is passed, so the start thumb
    // wins.
    val dragStart = DragInteraction.Start()
    rangeSliderLogic.captureThumb(
        isStartThumbPressed,
        pressPosX,
        dragStart,
        scope
    )

    val finalInteraction = try {
        // `horizontalDrag` returns true when the pointer is lifted normally and false when the
        // drag is consumed elsewhere. Deltas are negated in right-to-left layouts to match the
        // mirrored positions.
        if (horizontalDrag(
                pointerId = pressPoint.id,
                onDrag = { change ->
                    val deltaX = change.positionChange().x
                    onDrag.value.invoke(isStartThumbPressed, if (isRtl) -deltaX else deltaX)
                }
            )) {
            DragInteraction.Stop(dragStart)
        } else {
            DragInteraction.Cancel(dragStart)
        }
    } catch (_: CancellationException) {
        // A cancelled coroutine during the drag is reported as Cancel, not Stop.
        DragInteraction.Cancel(dragStart)
    }
    // The end callback runs first; the interaction result is then delivered on the outer scope.
    gestureEndAction.value.invoke(isStartThumbPressed)

    scope.launch {
        rangeSliderLogic.endInteraction(isStartThumbPressed, finalInteraction)
    }
}
