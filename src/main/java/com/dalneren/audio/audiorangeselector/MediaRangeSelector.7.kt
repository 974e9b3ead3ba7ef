/*
 * Renders an audio range as one bar split into segments whose widths are proportional to each
 * duration. A half-alpha background pass is drawn first, followed by a full-color progress pass.
 * Both passes use the same width fractions, so progress lines up with the background segment for
 * segment. The progress pass spends a pixel budget, derived from the slider value over the summed
 * duration, one segment at a time. Colors are indexed per segment, so the color list needs at
 * least one entry per duration.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

// Draws a segmented track whose segments are sized by audio durations and
// filled up to the current slider position.
@Composable
fun SegmentedAudioTrack(
    sliderPositions: SliderPositions,
    audioDurations: List<Long>,
    colors: List<Color>,
    modifier: Modifier = Modifier,
    activeTrackColor: Color = MaterialTheme.colorScheme.primary
) {
    // Sum of all durations, recomputed only when the duration list changes.
    val totalSegmentsDurationMsFloat = remember(audioDurations) { audioDurations.sum() }
    // Each fraction is one duration over the total. For example, 1000 and 3000 ms give 0.25 and
    // 0.75, so on a 400 px canvas the segments are 100 px and 300 px wide.
    val segmentWidthFractions = remember(audioDurations, totalSegmentsDurationMsFloat) {
        audioDurations.map { it.toFloat() / totalSegmentsDurationMsFloat }
    }
    val trackThickness = 8.dp

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(trackThickness)
    ) {
        // A value of exactly 1f here is what later enables the full-color end cap.
        val currentPositionFraction = sliderPositions.value / totalSegmentsDurationMsFloat
        // The start x and both track edges depend on layout direction. Segments are then placed by
        // adding widths to currentX.
        var currentX = if (layoutDirection == LayoutDirection.Rtl) size.width else 0f
        val yCenter = size.height / 2
        val trackStartX = if (layoutDirection == LayoutDirection.Rtl) size.width else 0f
        val trackEndX = if (layoutDirection == LayoutDirection.Rtl) 0f else size.width
        // Draw inactive (background) segments
        segmentWidthFractions.forEachIndexed { index, fraction ->
            val segmentWidth = fraction * size.width
            val startX = currentX
            val endX = currentX + segmentWidth
            // Butt caps keep neighbouring segments flush, and the half-alpha tint marks the
            // unplayed part.
            drawLine( // Background for segment
                color = colors[index].copy(alpha = 0.5F),
                start = Offset(startX, size.height / 2),
                end = Offset(endX, size.height / 2),
                strokeWidth = trackThickness.toPx(),
                cap = StrokeCap.Butt // Use Butt for flush segments
            )
            // Draw rounded ends for the entire bar (first start, last end)
            if (index == 0) drawArc(
                color = colors[index].copy(alpha = 0.5F),
                startAngle = 90f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(
                    startX - trackThickness.toPx() / 2,
                    yCenter - trackThickness.toPx() / 2
                ),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
            // Each end arc is a half disc with diameter trackThickness, centred on the bar's end.
            // A 90° start covers the left half at the first segment's start, and a 270° start
            // covers the right half at the last segment's end. This rounds only the outer ends,
            // not the inner joins.
            if (index == segmentWidthFractions.lastIndex) drawArc(
                color = colors[index].copy(alpha = 0.5F),
                startAngle = 270f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(endX - trackThickness.toPx() / 2, yCenter - trackThickness.toPx() / 2),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
            // The next segment begins where this one ended, so the segments tile the width.
            currentX = endX
        }

        // Draw active (progress) segments
        currentX = trackStartX // Reset for drawing progress
        val currentPositionFloat = sliderPositions.value / totalSegmentsDurationMsFloat
        // With the 400 px example and the slider at half the total, this budget is 200 px.
        var progressPixels = currentPositionFloat * size.width

        segmentWidthFractions.forEachIndexed { index, fraction ->
            val segmentWidth = fraction * size.width
            if (progressPixels > 0f) {
                // Each segment takes at most its own width from the budget. Here that is 100 px
                // from the first and the remaining 100 px from the second, which leaves 0, so
                // later segments draw nothing.
                val segmentProgressWidth = progressPixels.coerceAtMost(segmentWidth)
                val startX = currentX
                val endX = currentX + segmentProgressWidth
                // Only the first segment gets a round cap, which rounds both the track start and
                // the progress head while progress lies inside it.
                drawLine(
                    color = colors[index],
                    start = Offset(startX, size.height / 2),
                    end = Offset(endX, size.height / 2),
                    strokeWidth = trackThickness.toPx(),
                    cap = if (index == 0 && endX > trackStartX) StrokeCap.Round else StrokeCap.Butt
                )
                progressPixels -= segmentProgressWidth
                // This advances by the full segment width, not the drawn width, so the next piece
                // starts at the next segment boundary.
                currentX += segmentWidth
            }
        }
        // Add a final arc when the progress has reached the end of the track
        if (progressPixels <= 0f && currentPositionFraction == 1f) {
            // The last color paints over the half-alpha right end cap once the slider reaches the
            // total exactly.
            val colorValue = colors.last()
            drawArc(
                color = colorValue,
                startAngle = 270f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(
                    trackEndX - trackThickness.toPx() / 2,
                    yCenter - trackThickness.toPx() / 2
                ),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
        }
    }
}
