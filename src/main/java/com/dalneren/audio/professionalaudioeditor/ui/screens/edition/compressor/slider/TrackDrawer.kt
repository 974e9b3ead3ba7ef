/*
 * Draws the slider background on a Canvas: a full-width rounded track line, an optional vertical
 * bar for volume and bit-rate units, and one dot with a text label for each tick. Colors arrive as
 * State objects and are read while drawing, so color changes show on the next draw. Tick positions
 * come from tickFractions, labels come from the ticks list at the same index, and activeRange
 * decides which dots get the active color. Right-to-left layout is handled by swapping the start
 * and end points.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** [DrawScope] function that draws the track and ticks. */
internal class TrackDrawer(
    private val inactiveTrackColor: State<Color>,
    private val units: Units?,
    private val ticks: List<Float>,
    private val sliderPositions: AudioSliderPositions,
    private val textMeasurer: TextMeasurer,
    private val normal: String,
    private val inactiveTickColor: State<Color>,
    private val activeTickColor: State<Color>,
    private val textTrackColor: State<Color>,
) : (DrawScope) -> Unit {

  /**
   * Everything is laid out on the horizontal line through the canvas's vertical center, running
   * from x = 0 to the full width.
   */
  override fun invoke(canvas: DrawScope) {
    val isRtl = canvas.layoutDirection == LayoutDirection.Rtl
    val sliderStart = Offset(0f, canvas.center.y)
    val sliderEnd = Offset(canvas.size.width, canvas.center.y)
    val tickSize = with(canvas) { TickSize.toPx() }
    val trackStrokeWidth = with(canvas) { TrackHeight.toPx() }
    val drawParameter = inactiveTrackColor.value
    // The track spans the whole width in the inactive color. Swapping the ends for RTL changes
    // only the drawing direction.
    canvas.drawLine(
        color = drawParameter,
        start = if (isRtl) sliderEnd else sliderStart,
        end = if (isRtl) sliderStart else sliderEnd,
        strokeWidth = trackStrokeWidth,
        cap = StrokeCap.Round
    )
    // For VOLUME and BIT_RATE, a 1dp wide bar sits just left of the horizontal center. It reaches
    // 70% of its height above the track and 30% below: with 34dp that is 23.8dp up and 10.2dp
    // down. Null units draw no bar.
    if (units == Units.VOLUME || units == Units.BIT_RATE) {
      val barWidth = with(canvas) { 1.dp.toPx() }
      val barHeight = with(canvas) { 34.dp.toPx() }
      canvas.drawRoundRect(
        color = drawParameter,
        topLeft = Offset(canvas.center.x - barWidth, canvas.center.y - barHeight * 0.7f),
        size = Size(barWidth, barHeight),
      )
    }
    if (ticks.isNotEmpty()) {
      for (i in sliderPositions.tickFractions.indices) {
        // The loop runs over tickFractions, not ticks. A fraction with no label at the same index
        // is skipped entirely, so neither its dot nor its text is drawn.
        val tick = ticks.getOrNull(i) ?: continue
        // Maps the fraction onto the track. On a 400px wide canvas, 0.25 gives x = 100 in LTR and
        // x = 300 in RTL, because the start point is then the right end.
        val center = lerp(
          if (isRtl) sliderEnd else sliderStart,
          if (isRtl) sliderStart else sliderEnd,
          sliderPositions.tickFractions[i]
        )
        // A tick value of exactly 1 is shown as the normal label for every unit except
        // SAMPLING_RATES, null units included. Other values go through formatTextDraw.
        val paragraph = textMeasurer.measure(
          text =
            if (units != Units.SAMPLING_RATES && tick == 1f) {
              normal
            } else {
              formatTextDraw(tick, units)
            },
          style =
            TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold)
        )
        // Dots whose fraction lies inside activeRange, ends included, use the active tick color.
        // Dots outside it use the inactive one.
        canvas.drawPoints(
          points = listOf(center),
          pointMode = PointMode.Points,
          color =
            if (sliderPositions.tickFractions[i] > sliderPositions.activeRange.endInclusive ||
              sliderPositions.tickFractions[i] < sliderPositions.activeRange.start
            ) {
              inactiveTickColor.value
            } else {
              activeTickColor.value
            },
          strokeWidth = tickSize,
          cap = StrokeCap.Round
        )
        // The first and last labels are aligned so they stay inside the track, while middle labels
        // are centered: a 40px wide label at x = 100 starts at 80. In RTL the first label ends at
        // its tick and the last one starts at it. With a single tick, the first-label rule
        // applies.
        val x =
          when (i) {
            0 -> if (isRtl) center.x - paragraph.size.width else center.x
            sliderPositions.tickFractions.lastIndex ->
              if (isRtl) center.x else center.x - paragraph.size.width
            else -> center.x - paragraph.size.width / 2
          }
        // The text's top edge sits 32dp above the track line, so labels appear above the dots.
        canvas.drawText(
            textLayoutResult = paragraph,
            color = textTrackColor.value,
            topLeft = Offset(x, center.y - with(canvas) { 32.dp.toPx() })
        )
      }
    }
  }
}
