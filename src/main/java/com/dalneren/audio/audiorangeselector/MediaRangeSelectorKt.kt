/*
 * Draws a full-width audio track with a single cursor bar at the start of the cut range, and
 * routes taps through shared state. On every draw pass, the composable maps the valueRange
 * fractions onto the track width. It stores the two thumb offsets and a fresh tap handler in
 * remembered MutableState holders. A pointer-input coroutine, restarted when valueRange or the
 * remembered gesture block changes, passes those same holders to outsideThumbPointerEvents, so tap
 * handling sees whatever the latest draw wrote. The small top-level accessors read and write these
 * holders.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.ranges.ClosedFloatingPointRange

@Composable
fun OutsideThumb(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    progress : Float, color: Color,
    onSeek: (Long) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    cuttingRange: ClosedFloatingPointRange<Float>,
    trackHeight : Dp = 200.dp,
) {
    // Null until the first draw pass assigns a handler, so a tap that arrives before then finds no
    // handler here.
    var onTapState = remember { mutableStateOf<((Offset) -> Unit)?>(null) }
    val coroutine  = rememberCoroutineScope()
    val thumbsPositionState = remember { mutableStateOf<Pair<Offset, Offset>>(Pair(Offset.Zero, Offset.Zero)) }
    val offsetPositionState = remember { mutableStateOf<Offset>(Offset(0f, 0f)) }
    val isThumbsDragging = remember { mutableStateOf<Boolean>(false) }
    // The let binds tighter than +, so only 18.dp is converted to pixels before ThumbWidth is
    // added.
    val thumbsDistance = ThumbWidth + 18.dp.let { with(LocalDensity.current) { it.toPx() }}
    val centerDistance = ThumbWidth + 18.dp.let{ with(LocalDensity.current) { it.toPx() }}
    val centerCutDiameter = AudioCenterThumbHeight.let {with(LocalDensity.current) { it.toPx() } }
    val thumbThickness = 2.dp.let {with(LocalDensity.current) { it.toPx() } }

    // Recreated only when the pixel sizes change
    val onTap:  suspend PointerInputScope.() -> Unit = remember(centerCutDiameter, centerDistance, thumbsDistance) {
        {
            // Keying the remembered block on the pixel sizes keeps it identical across
            // recompositions, so pointerInput restarts its gesture loop only when those sizes or
            // valueRange change.
            awaitPointerEventScope {
                outsideThumbPointerEvents(centerCutDiameter, centerDistance, thumbsDistance, offsetPositionState, thumbsPositionState, onTapState, isThumbsDragging)
            }
        }
    }


    // valueRange is used as fractions of the width, so values outside 0..1 put cut points beyond
    // the canvas edges. The drawn line is only thumbThickness long but centerCutDiameter thick,
    // giving a tall narrow bar centred on cutMin.
    Canvas(
        modifier
            .fillMaxWidth()
            .height(trackHeight)
            .pointerInput(valueRange, onTap),
        onDraw = {

            // In right-to-left layouts the track starts at the right edge
            val isRtl = layoutDirection == LayoutDirection.Rtl
            val sliderLeft = Offset(0f, center.y)
            val sliderRight = Offset(size.width, center.y)
            val sliderStart = if (isRtl) sliderRight else sliderLeft
            val sliderEnd = if (isRtl) sliderLeft else sliderRight



            // max cut point  for thumb2
            val cutMax = sliderStart + (sliderEnd - sliderStart) * valueRange.endInclusive
            // current cut point for thumb1
            val cutMin = sliderStart + (sliderEnd - sliderStart) * valueRange.start

            // x bounds of the cut range, smaller one first
            val cutStart1 : Float
            val cutStart2 : Float



            if (cutMin.x <= cutMax.x) {
                // In left-to-right layouts with start <= end this branch applies; for example,
                // width 1000 and range 0.2..0.8 give 200 and 800.
                cutStart1 = cutMin.x
                cutStart2 = cutMax.x
            } else {
                // With width 1000 and range 0.2..0.8 in a right-to-left layout, cutMin.x is 800
                // and cutMax.x is 200, so the swap still yields 200 then 800.
                cutStart1 = cutMax.x
                cutStart2 = cutMin.x
            }
            thumbsPositionState.value = Pair(  Offset(cutMin.x, center.y), Offset( cutMax.x, center.y))

                onTapState.value = outsideThumbTapHandler(cutStart1, cutStart2, isRtl, valueRange, coroutine, onSeek)

            //draw only one cursor line
            drawLine(
                color = color,
                start = cutMin.copy(x = cutMin.x - thumbThickness / 2),
                end = cutMin.copy(x = cutMin.x + thumbThickness / 2),
                strokeWidth = centerCutDiameter
            )

        }
    )
}

/**
 * Stores the latest pointer offset, which is read back through outsideThumbOffsetPosition.
 */
private fun setOutsideThumbOffsetPosition(offsetPositionState: MutableState<Offset>, offset: Offset) {
    offsetPositionState.value = offset
}

private fun outsideThumbThumbsDragging(isThumbsDragging: MutableState<Boolean>) = isThumbsDragging.value

/**
 * Returns the handler from the most recent draw pass, or null before the first one.
 */
internal fun outsideThumbOnTap(onTapState: MutableState<((Offset) -> Unit)?>) = onTapState.value

/**
 * First is the start thumb and second the end thumb, unsorted, so in right-to-left layouts first
 * has the larger x.
 */
internal fun outsideThumbThumbsPosition(thumbsPositionState: MutableState<Pair<Offset, Offset>>) = thumbsPositionState.value

internal fun outsideThumbOffsetPosition(offsetPositionState: MutableState<Offset>) = offsetPositionState.value

/**
 * Counterpart of outsideThumbThumbsDragging; both use the single flag remembered in OutsideThumb.
 */
internal fun setOutsideThumbThumbsDragging(isThumbsDragging: MutableState<Boolean>, dragging: Boolean) {
    isThumbsDragging.value = dragging
}
