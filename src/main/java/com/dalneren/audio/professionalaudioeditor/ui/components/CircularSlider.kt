/*
 * Draws the dial with two stacked canvases: the first is blurred for the glow, and the second
 * holds the track, the progress arc and the thumb. All of them sit on one circle sized to the
 * shorter side and inset by half the stroke, through the shared drawDialArc. Touch positions
 * become an angle around the centre and then a fraction of the sweep.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Round dial for a [value] between 0 and 1. Its track starts at [startAngle] degrees, counted
 * clockwise from twelve o'clock, and sweeps [endAngle] degrees clockwise; touching or dragging
 * along it reports the new value through [onChange]. A copy of the progress arc blurred by
 * [blurRadius] glows under it.
 */
@Composable
fun CircularSlider(
    value: Float,
    onChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    thickness: Dp,
    startAngle: Float,
    endAngle: Float,
    enabled: Boolean = true,
    blurRadius: Dp
) {
    // The gesture blocks restart only when enabled changes, so they read the latest onChange
    // through this state instead of keeping an old one.
    val currentOnChange = rememberUpdatedState(onChange)
    val progressColor = MaterialTheme.colorScheme.primary.copy(alpha = if (enabled) 1f else 0.2f)
    val trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
    val thumbColor = MaterialTheme.colorScheme.background
    // Canvas angles count from three o'clock
    val arcStart = startAngle - 90f
    // Values outside 0 to 1 draw as an empty or full arc.
    val fraction = value.coerceIn(0f, 1f)

    fun valueAt(position: Offset, size: IntSize): Float {
        val angle = Math.toDegrees(
            atan2(position.y - size.height / 2f, position.x - size.width / 2f).toDouble()
        ).toFloat()
        // Kotlin's % keeps the sign of the dividend, so adding 360 and taking % again gives a
        // value from 0 to 360. With startAngle 225 and endAngle 270, arcStart is 135. A touch at
        // canvas angle 0 gives 225, and 225 / 270 is about 0.83. A touch at 80 gives 305, which
        // lies 35 degrees past the end, less than half of the 90 degree gap, so it reports 1.
        val fromStart = ((angle - arcStart) % 360f + 360f) % 360f
        // A touch in the gap goes to the nearer end of the track
        return if (fromStart <= endAngle) fromStart / endAngle
        else if (fromStart - endAngle < (360f - endAngle) / 2f) 1f else 0f
    }

    Box(
        modifier = modifier.pointerInput(enabled) {
            if (!enabled) return@pointerInput
            detectTapGestures { currentOnChange.value(valueAt(it, size)) }
        }.pointerInput(enabled) {
            // A separate pointerInput is needed because each detector suspends until cancelled, so
            // a second detector in the same block would never start.
            if (!enabled) return@pointerInput
            // Each move reports the value at the pointer's position; the drag amount is not used.
            detectDragGestures { change, _ -> currentOnChange.value(valueAt(change.position, size)) }
        }
    ) {
        // Drawn first, so the glow sits under the sharp arcs. Unbounded lets the blur spread past
        // the bounds, and the glow uses half the progress alpha.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .blur(blurRadius, BlurredEdgeTreatment.Unbounded)
        ) {
            drawDialArc(progressColor.copy(alpha = progressColor.alpha * 0.5f), arcStart, endAngle * fraction, thickness.toPx())
        }
        Canvas(modifier = Modifier.fillMaxSize()) {
            val strokeWidth = thickness.toPx()
            drawDialArc(trackColor, arcStart, endAngle, strokeWidth)
            drawDialArc(progressColor, arcStart, endAngle * fraction, strokeWidth)
            // The same circle as drawDialArc: a 200 px box with a 20 px stroke gives radius 90.
            val radius = (min(size.width, size.height) - strokeWidth) / 2f
            val thumbAngle = Math.toRadians((arcStart + endAngle * fraction).toDouble())
            // A dot in the background colour with a radius of one third of the stroke, placed at
            // the end of the progress arc.
            drawCircle(
                color = thumbColor,
                radius = strokeWidth / 3f,
                center = Offset(
                    center.x + radius * cos(thumbAngle).toFloat(),
                    center.y + radius * sin(thumbAngle).toFloat()
                )
            )
        }
    }
}

private fun DrawScope.drawDialArc(color: Color, startAngle: Float, sweepAngle: Float, strokeWidth: Float) {
    // Inset by the stroke width, so the stroke, which is centred on the circle, stays inside the
    // bounds; the square is centred when the size is not square.
    val diameter = min(size.width, size.height) - strokeWidth
    drawArc(
        color = color,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f),
        size = Size(diameter, diameter),
        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
    )
}
