/*
 * Draws a time ruler across the slider's width: tick marks at the given fractions, a bold time
 * label and longer tick on every fourth one, and a marker image at each breakpoint time. Positions
 * run from the start edge to the end edge, so in right-to-left layouts fraction 0 sits at the
 * right. Label text is the fraction times audioDuration, formatted with getToStringTime.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.geometry.lerp

internal class TimeLineDrawer(
    private val tickFractions: FloatArray,
    private val breakpointTimes: List<Long>,
    private val audioDuration: Float,
    private val textMeasurer: TextMeasurer,
    private val contentColor: Color,
    private val bitmapMark: ImageBitmap,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val isRtl = drawScope.layoutDirection == LayoutDirection.Rtl
            val sliderLeft = Offset(0f, drawScope.center.y)
            val sliderRight = Offset(drawScope.size.width, drawScope.center.y)
            // Start and end swap in right-to-left layouts so fractions and times count from the
            // reading-order start.
            val sliderStart = if (isRtl) sliderRight else sliderLeft
            val sliderEnd = if (isRtl) sliderLeft else sliderRight
            for (i in tickFractions.indices) {
                val tickFraction = tickFractions[i]
                // Only x comes from lerp; y is pinned to the vertical center, e.g. width 300 and
                // fraction 0.25 give x 75 left-to-right and 225 right-to-left.
                val tickPosition = Offset(lerp(sliderStart, sliderEnd, tickFraction).x, drawScope.center.y)
                val start = Offset(tickPosition.x, tickPosition.y + 8.dp.toPx())
                // The tick's lower end is start.y times 4/3, so its length scales with its height
                // in the canvas, e.g. start.y 60 ends at 80.
                val end = Offset(tickPosition.x, start.y + (start.y / 3))
                // Indexes 0, 4, 8 and so on get a label and a tick starting 8dp below center; the
                // others start 4dp lower and so are shorter.
                if (i % 4 == 0) {
                    val textLayoutResult = textMeasurer.measure(
                        text = (tickFraction * audioDuration).getToStringTime(),
                        style = TextStyle(
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    )
                    drawScope.drawText(
                        textLayoutResult = textLayoutResult,
                        color = contentColor,
                        topLeft = Offset(
                            x = when (i) {
                                // Index 0 puts the label's left edge on the tick, the last index
                                // puts its right edge there, others are centered; the last index
                                // is labeled only if it is a multiple of four.
                                0 -> tickPosition.x
                                tickFractions.lastIndex -> tickPosition.x - textLayoutResult.size.width
                                else -> tickPosition.x - (textLayoutResult.size.width / 2)
                            },
                            y = tickPosition.y - (textLayoutResult.size.height / 2) - 12.dp.toPx(),
                        )
                    )
                    drawScope.drawLine(
                        color = contentColor,
                        start = start,
                        end = end,
                        strokeWidth = 1.dp.toPx(),
                    )
                } else {
                    drawScope.drawLine(
                        color = contentColor,
                        start = Offset(
                            start.x,
                            start.y + 4.dp.toPx()
                        ),
                        end = end,
                        strokeWidth = 1.dp.toPx(),
                    )
                }

            }
            // Long divided by Float yields a Float fraction of the duration.
            breakpointTimes.forEach { breakpointTime ->
                val breakpointPosition = lerp(
                    sliderStart,
                    sliderEnd,
                    breakpointTime / audioDuration
                )
                // Breakpoints landing outside the canvas are skipped, including those before zero
                // or after audioDuration and the NaN or infinite positions a zero duration gives.
                if (breakpointPosition.x in 0f..drawScope.size.width) {
                    // The image is centered on the breakpoint with its bottom edge 18dp below the
                    // vertical center.
                    drawScope.drawImage(
                        image = bitmapMark,
                        topLeft = Offset(
                            x = breakpointPosition.x - bitmapMark.width / 2f,
                            y = drawScope.center.y - bitmapMark.height + 18.dp.toPx()
                        )
                    )
                }
            }
        }
    }
}
