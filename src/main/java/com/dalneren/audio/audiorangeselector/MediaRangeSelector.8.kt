/*
 * Turns horizontal pointer drags into movements of two range-selector thumbs, and formats
 * millisecond values as clock strings. For each press, the modifier chooses a thumb with
 * isInsideThumb or by nearness, and emits a drag start on that thumb's interaction source. It then
 * passes every horizontal delta to onDrag, and finally calls gestureEndAction and emits Stop or
 * Cancel. Offsets and callbacks come through State, so the running gesture loop always reads their
 * current values.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Formatter
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

val HandleHeight: Float = 24f

val HandleWidth: Float = 12f

/**
 * Added to a 48dp allowance in isInsideThumb to give the thumb's hit width.
 */
val ThumbWidth: Float = 8f

val AudioTrackHeight: Float = 48f

private fun Modifier.rangeSliderPressDragModifier(
    startInteractionSource: MutableInteractionSource,
    endInteractionSource: MutableInteractionSource,
    rawOffsetStart: State<Float>,
    rawOffsetEnd: State<Float>,
    enabled: Boolean,
    isRtl: Boolean,
    density: Density,
    maxPx: Int,
    thumbHeight: Dp,
    valueRange: ClosedFloatingPointRange<Float>,
    gestureEndAction: State<(Boolean) -> Unit>,
    onDrag: State<(Boolean, Float) -> Unit>
): Modifier =
    if (enabled)
        /**
         * The gesture coroutine restarts only when one of these keys changes; the State arguments
         * are read on each use instead.
         */
        pointerInput(startInteractionSource, endInteractionSource, maxPx, isRtl, valueRange) {
            val rangeSliderLogic =
                RangeSliderLogic(
                    startInteractionSource,
                    endInteractionSource,
                    rawOffsetStart,
                    rawOffsetEnd,
                    onDrag
                )
            coroutineScope {
                awaitEachGesture {
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val interaction = DragInteraction.Start()
                    // In RTL the press is mirrored across maxPx before the nearness test, so with
                    // maxPx 1000 a press at 200 counts as 800.
                    val pressX = if (isRtl) maxPx - down.position.x else down.position.x

                    // Pick the thumb under the press, otherwise the one nearer to it.
                    val draggingStart =
                        when {
                            // The start thumb is tested first, so it wins where the two touch
                            // areas overlap.
                            isInsideThumb(down.position, rawOffsetStart.value, thumbHeight, density) -> true
                            isInsideThumb(down.position, rawOffsetEnd.value, thumbHeight, density) -> false
                            else -> abs(rawOffsetStart.value - pressX) < abs(rawOffsetEnd.value - pressX)
                        }

                    val activeSource = rangeSliderLogic.activeInteraction(draggingStart)
                    // Emitting in a child coroutine keeps the gesture loop from waiting on
                    // collectors.
                    launch { activeSource.emit(interaction) }

                    val finishInteraction =
                        try {
                            val completed =
                                horizontalDrag(down.id) { change ->
                                    val deltaX = change.positionChange().x
                                    // The delta is negated in RTL, so the same sign means the same
                                    // logical direction in both layouts.
                                    onDrag.value.invoke(draggingStart, if (isRtl) -deltaX else deltaX)
                                }
                            // horizontalDrag gives true when the pointer lifts normally; any other
                            // ending is reported as Cancel.
                            if (completed) {
                                DragInteraction.Stop(interaction)
                            } else {
                                DragInteraction.Cancel(interaction)
                            }
                        } catch (e: CancellationException) {
                            DragInteraction.Cancel(interaction)
                        }

                    // Runs after every outcome, Stop or Cancel, and tells the caller which thumb
                    // was moved.
                    gestureEndAction.value.invoke(draggingStart)
                    launch { activeSource.emit(finishInteraction) }
                }
            }
        }
    else this

private fun isInsideThumb(
    position: Offset,
    thumbOffset: Float,
    thumbHeight: Dp,
    density: Density
): Boolean {
    // The touch area is wider than the drawn thumb.
    val touchWidth = ThumbWidth + with(density) { 48.dp.toPx() }
    // The hit span is centred on the offset; for a 152 px touch width, a thumb at 300 covers 224
    // to 376.
    val startThumb = thumbOffset - touchWidth / 2
    val endThumb = touchWidth + startThumb
    // A press inside the span still misses if it is above the top, or if it is within 24dp of
    // getCenterRedOffset().x while no lower than thumbHeight; such presses fall back to the
    // nearness rule.
    return startThumb <= position.x &&
            position.x <= endThumb &&
            position.y >= 0f &&
            (abs(getCenterRedOffset().x - position.x) >= with(density) { 24.dp.toPx() } ||
                    position.y > with(density) { thumbHeight.toPx() })
}

internal fun Number.getToStringTime(): String {
    val builder = StringBuilder()
    val formatter = Formatter(builder, Locale.getDefault())
    var longToStringTime = this.toLong()
    // Unset time marker is shown as zero.
    if (longToStringTime == -9223372036854775807L) {
        longToStringTime = 0L
    }

    var sign = ""
    if (longToStringTime < 0) sign = "-"

    // Adding 500 rounds to the nearest second: 3,725,400 gives 3725 s, which becomes 1:02:05, and
    // 59,499 gives 59 s, which becomes 00:59.
    val totalSeconds = (abs(longToStringTime) + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    builder.setLength(0)

    // Hours appear only when nonzero, and -1500 prints as -00:02.
    return (if (hours > 0) formatter.format("%s%d:%02d:%02d", sign, hours, minutes, seconds)
    else formatter.format("%s%02d:%02d", sign, minutes, seconds)).toString()
}
