/*
 * Draw callback that paints 17 gray tick pairs down the canvas, mirrored left and right of the
 * vertical center line. Every fourth tick is drawn longer to mark major steps.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// ========== VerticalSlider ==========
internal object VerticalSliderTicks : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val tickPadding = with(drawScope) { 10.dp.toPx() }
        // The 17 ticks leave 16 gaps between the padded ends. For example, with 20px padding and a
        // height of 340px, each gap is (340 - 40) / 16 = 18.75px, so the last tick sits at 320px.
        val usableHeight = (drawScope.size.height - 2 * tickPadding) / 16
        val tickOffset = with(drawScope) { 8.dp.toPx() }

        for (i in 0..16) {
            // Ticks 0, 4, 8, 12 and 16 are 12dp long; all others are 4dp.
            val tickLength = with(drawScope) { (if (i % 4 == 0) 12 else 4).dp.toPx() }
            val y = tickPadding + i * usableHeight

            // Each tick starts 8dp from the center and extends outward, which leaves a 16dp clear
            // band around the center line.
            drawScope.drawLine(
                color = Color.Gray,
                start = Offset(drawScope.size.width / 2 - tickOffset, y),
                end = Offset(drawScope.size.width / 2 - tickOffset - tickLength, y),
                strokeWidth = 2f,
            )

            drawScope.drawLine(
                color = Color.Gray,
                start = Offset(drawScope.size.width / 2 + tickOffset, y),
                end = Offset(drawScope.size.width / 2 + tickOffset + tickLength, y),
                strokeWidth = 2f,
            )
        }
    }
}
