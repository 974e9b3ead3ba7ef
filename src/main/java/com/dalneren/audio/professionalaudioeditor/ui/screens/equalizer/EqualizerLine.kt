/*
 * Draws a smooth curve through a list of equalizer gains on a Compose Canvas. Each value in
 * thumbPositions is mapped from the range -maxDb..maxDb to a height, with higher gain drawn
 * higher. The points are spread evenly across the width, inside 38dp of padding on each side.
 * Neighbouring points are joined by cubic Bézier segments. The list is a SnapshotStateList read
 * while drawing, so changing it redraws the curve.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

val EqualizerComponentHeight = 200.dp

@Composable
fun EqualizerLine(
    thumbPositions: SnapshotStateList<Float>,
    thumbSize: DpSize = ThumbSize,
    maxDb: Float
) {
    val density = LocalDensity.current
    Canvas(
        modifier = Modifier
            .height(EqualizerComponentHeight)
            .offset {
                // The offset is applied at placement, so it moves the drawing down 18dp without
                // changing the 200dp of height the canvas takes in layout.
                IntOffset(0, with(density) { (18.dp).roundToPx() })
            }
            .fillMaxWidth()
    ) {
        val thumbWidthPx = thumbSize.width.toPx()
        val thumbHeightPx = thumbSize.height.toPx()
        val count = thumbPositions.size
        val padding = 38.dp.toPx()
        val availableWidth = size.width - 2 * padding
        // With a single value, count - 1 is zero and spacing is not finite; the points.size > 1
        // check below means nothing is drawn then.
        val spacing = availableWidth / (count - 1)

        val points = thumbPositions.mapIndexed { index, value ->
            val normalized = (value + maxDb) / (2 * maxDb)
            val y = size.height * (1 - normalized) // inverted Y-axis

            val minY = (thumbWidthPx) / 2// minimum to keep inside
            val maxY = size.height - (thumbWidthPx) / 2// maximum to keep inside

            // Values outside the range are pulled back to half a thumb width from the top or
            // bottom edge.
            val clampedY = y.coerceIn(minY, maxY) // constrain within bounds

            val x = padding + index * spacing
            Offset(x = x, y = clampedY.toFloat())
        }

        if (points.size > 1) {
            val path = Path().apply {
                moveTo(points.first().x, points.first().y)
                for (i in 0 until points.size - 1) {
                    val start = points[i]
                    val end = points[i + 1]
                    val mid = Offset(
                        x = (start.x + end.x) / 2,
                        y = (start.y + end.y) / 2
                    )

                    // Both control points share their endpoint's height, so the curve leaves and
                    // reaches every point flat, with its turn centred on the midpoint.
                    val control1 = Offset(
                        x = (start.x + mid.x) / 2,
                        y = start.y
                    )
                    val control2 = Offset(
                        x = (end.x + mid.x) / 2,
                        y = end.y
                    )

                    cubicTo(
                        control1.x, control1.y,
                        control2.x, control2.y,
                        end.x, end.y
                    )
                }
            }

            // The stroke width is in pixels, not dp, so the line's visual thickness changes with
            // screen density.
            drawPath(
                path = path,
                color = Color.Blue,
                style = Stroke(width = 5f)
            )
        }
    }
}
