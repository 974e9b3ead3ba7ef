/*
 * Draws two Canvas-based parts of an audio range selector. The first is a 38 dp timeline strip,
 * whose drawing is handed to timeLineDraw along with cached tick fractions, a text measurer,
 * breakpoint times and a marker bitmap. The second is a track that paints only the parts outside
 * the selected range. The track maps the fractional activeRange of SliderPositions onto the canvas
 * width and mirrors it for right-to-left layouts.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier goes to the Canvas, not the Surface, so sizing or padding passed in shapes
 * the drawing area while the background always spans the full width.
 */
@Composable
 fun TimeLine(
  modifier: Modifier = Modifier,
  audioDuration: Float,
  breakpointTimes: List<Long>,
  contentColor: Color,
  containerColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
) {
    // Keyless remember computes the fractions once and keeps them across recompositions.
    val tickFractions = remember { stepsToTickFractions(15) }

    val textMeasurer = rememberTextMeasurer()

    val context = LocalContext.current

    // The bitmap is decoded once; the remember has no key, so it is not reloaded if the context
    // changes.
    val markerBitmap: ImageBitmap = remember {
        ImageBitmap.imageResource(context.resources, R.drawable.ic_marker)
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = containerColor
    ) {
        // timeLineDraw is called again on each recomposition, so the returned draw lambda always
        // sees the current breakpoints and duration.
        Canvas(
            modifier = modifier
                .height(38.dp)
                .fillMaxWidth(),
            onDraw = timeLineDraw(
                tickFractions = tickFractions,
                textMeasurer = textMeasurer,
                breakpointTimes = breakpointTimes,
                audioDuration = audioDuration,
                contentColor = contentColor,
                markerBitmap = markerBitmap
            )
        )
    }
}

/**
 * Paints the track outside the active range and leaves the range itself unpainted.
 */
@Composable
 fun AudioTrack(
  sliderPositions: SliderPositions,
  modifier: Modifier = Modifier,
  activeTrackColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
) {
      // Each line's stroke width equals the canvas height, so it fills the full height around
      // center.y. With width 400 and activeRange 0.25..0.75, a left-to-right layout paints 0→100
      // and 300→400. A right-to-left layout starts at 400, giving 400+0.25·(−400)=300, so it
      // paints 400→300 and 100→0.
      Canvas(
          modifier =
              modifier
                  .fillMaxWidth()
                  .height(AudioTrackHeight),
          onDraw = {


              val isRtl = layoutDirection == LayoutDirection.Rtl
              val sliderLeft = Offset(0f, center.y)
              val sliderRight = Offset(size.width, center.y)
              val sliderStart = if (isRtl) sliderRight else sliderLeft
              val sliderEnd = if (isRtl) sliderLeft else sliderRight

              val leftSegmentEnd =
                  Offset(
                      x = sliderStart.x + (sliderPositions.activeRange.start * (sliderEnd.x - sliderStart.x)),
                      y = center.y
                  )
              val rightSegmentStart =
                  Offset(
                      x = sliderStart.x + (sliderPositions.activeRange.endInclusive * (sliderEnd.x - sliderStart.x)),
                      y = center.y
                  )

              // track outside the active range, on both sides

              drawLine(
                  activeTrackColor,
                  start = sliderStart,
                  end = leftSegmentEnd,
                  strokeWidth = AudioTrackHeight.toPx(),
              )

              drawLine(
                  activeTrackColor,
                  start = rightSegmentStart,
                  end = sliderEnd,
                  strokeWidth = AudioTrackHeight.toPx(),
              )

              // thin line along the top edge of the track
              drawLine(
                  activeTrackColor.copy(alpha = 0.1f),
                  start = Offset(0f, center.y - AudioTrackHeight.toPx() / 2),
                  end = Offset(size.width, center.y - AudioTrackHeight.toPx() / 2),
                  strokeWidth = 1.dp.toPx(),
              )

              // thin line along the bottom edge of the track
              drawLine(
                  activeTrackColor.copy(alpha = 0.1f),
                  start = Offset(0f, center.y + AudioTrackHeight.toPx() / 2),
                  end = Offset(size.width, center.y + AudioTrackHeight.toPx() / 2),
                  strokeWidth = 1.dp.toPx(),
              )
          }
      )

}
