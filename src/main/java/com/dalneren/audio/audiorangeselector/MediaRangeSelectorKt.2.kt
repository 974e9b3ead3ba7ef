/*
 * Draws a playback marker, a vertical line with a dot at each end, over a range slider's track,
 * and attaches pointer handling to it. Each draw pass turns `sliderPositions.activeRange` into
 * pixel positions for the two range ends, taking RTL into account. It stores those positions, a
 * fresh tap handler and the marker offset in remembered state. The gesture loop reads the same
 * state holders, so input handling works from whatever the latest draw pass wrote.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.ranges.ClosedFloatingPointRange

@Composable
fun CentralThumb(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color,
    onSeek: (Long) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    cuttingRange: ClosedFloatingPointRange<Float>,
    thumbHeight: Dp,
    trackHeight: Dp,
) {
    // Starts as null and is replaced on every draw pass, so the gesture always calls the handler
    // built from the latest geometry.
    val onTap = remember { mutableStateOf<((Offset) -> Unit)?>(null) }
    // Holds the start and end thumb centres from the last draw pass, and is a pair of
    // `Offset.Zero` until the first one.
    val thumbsPositionState = remember { mutableStateOf(Pair(Offset.Zero, Offset.Zero)) }
    val offsetPosition = remember { mutableStateOf(Offset.Zero) }
    val coroutineScope = rememberCoroutineScope()
    // ThumbWidth is added as its raw value, not converted to pixels
    val thumbsDistance = with(LocalDensity.current) { 18.dp.toPx() } + ThumbWidth.value
    // Gives the same number as `thumbsDistance`, with the terms in the other order.
    val centerDistance = ThumbWidth.value + with(LocalDensity.current) { 18.dp.toPx() }
    val isDraggingState = remember { mutableStateOf(false) }
    val thumbHeightPx = with(LocalDensity.current) { thumbHeight.toPx() }
    // This 2dp pixel width sets both the marker line width and the radius of its end dots.
    val thumbWidth = with(LocalDensity.current) { 2.dp.toPx() }
    // The lambda is keyed on the three pixel values, so a density change rebuilds it. The state
    // holders are passed as objects, so the running loop sees later writes without restarting.
    val onGesture = remember<suspend PointerInputScope.() -> Unit>(
        thumbHeightPx,
        centerDistance,
        thumbsDistance
    ) {
        {
            awaitPointerEventScope {
                centralThumbDrag(
                    thumbHeightPx,
                    centerDistance,
                    thumbsDistance,
                    offsetPosition,
                    thumbsPositionState,
                    onTap,
                    isDraggingState
                )
            }
        }
    }
    // `pointerInput` restarts the gesture coroutine whenever `valueRange` or `onGesture` changes.
    // The caller's modifier is applied after the fixed width and height.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(trackHeight)
            .pointerInput(valueRange, onGesture)
            .then(modifier)
    ) {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val leftMiddlePoint = Offset(0f, center.y)
        val rightMiddlePoint = Offset(size.width, center.y)
        // In RTL the start is the right edge, so fraction 0 maps to `size.width`. For width 300
        // and range 0.2..0.6, LTR gives 60 and 180, while RTL gives 240 and 120.
        val start = if (isRtl) rightMiddlePoint else leftMiddlePoint
        val end = if (isRtl) leftMiddlePoint else rightMiddlePoint
        val minThumbsPosition = start.x + (end.x - start.x) * sliderPositions.activeRange.start
        val maxThumbsPosition = start.x + (end.x - start.x) * sliderPositions.activeRange.endInclusive
        // Sorting the ends gives the tap handler and the marker an ordered span whatever the
        // layout direction.
        val left = minOf(minThumbsPosition, maxThumbsPosition)
        val right = maxOf(minThumbsPosition, maxThumbsPosition)
        thumbsPositionState.value =
            Pair(Offset(minThumbsPosition, center.y), Offset(maxThumbsPosition, center.y))
        onTap.value = centralThumbOnTap(
            left,
            right,
            isRtl,
            cuttingRange,
            coroutineScope,
            onSeek
        )
        offsetPosition.value = calculateOffsetPosition(
            progress,
            cuttingRange,
            left,
            right,
            thumbHeightPx,
            isRtl,
        )
        // Passes on the same offset that the line and dots below are drawn from.
        setCenterRedOffset(offsetPosition.value)

        // Disegna la linea rossa
        drawRect(
            color = color,
            topLeft = Offset(
                offsetPosition.value.x - thumbWidth,
                offsetPosition.value.y - size.height / 2f
            ),
            size = Size(thumbWidth, size.height)
        )

        // Cerchio in basso (x - dimCerchio / 2, y + size.height / 2 - dimCerchio)
        drawCircle(
            color = color,
            center = Offset(
                offsetPosition.value.x - thumbWidth / 2,
                offsetPosition.value.y + size.height / 2 - thumbWidth
            ),
            radius = thumbWidth // Dimensione cerchio
        )

        // Cerchio in alto (x - dimCerchio / 2, y - size.height / 2 + dimCerchio)
        drawCircle(
            color = color,
            center = Offset(
                offsetPosition.value.x - thumbWidth / 2,
                offsetPosition.value.y - size.height / 2 + thumbWidth
            ),
            radius = thumbWidth // Dimensione cerchio
        )
    }
}
