/*
 * Draws a horizontal media range track on a Canvas, with its colors supplied through the
 * MediaSliderColors interface. MediaSliderDefaults.colors builds a DefaultMediaSliderColors, whose
 * values are held in snapshot state and exposed through composable getters that return State
 * objects. VideoTrack reads three of those States during composition and their values while
 * drawing. It maps the start and end fractions of sliderPositions.activeRange onto the canvas
 * width, swapping the ends under right-to-left layout. It then paints filled strips with outlines
 * outside the range and a thicker outline around it.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

object MediaSliderDefaults {
    /**
     * The thumb color defaults to the theme's primary color, so this must run inside composition.
     * The other four defaults are fixed colors that do not follow the theme.
     */
    @Composable
    fun colors(
        thumbColor: Color = MaterialTheme.colorScheme.primary,
        activeTrackColor: Color = Color.Magenta,
        inactiveTrackColor: Color = Color(0xFFEBEEF2),
        strokeTrackColor: Color = Color(0xFFEBEEF2),
        activeStrokeTrackColor: Color = Color.Magenta
    ): MediaSliderColors {
        return DefaultMediaSliderColors(
            thumbColor = thumbColor,
            activeTrackColor = activeTrackColor,
            inactiveTrackColor = inactiveTrackColor,
            strokeTrackColor = strokeTrackColor,
            activeStrokeTrackColor = activeStrokeTrackColor
        )
    }
}

/**
 * Each constructor argument is copied into a read-only property backed by mutableStateOf, so reads
 * of these properties are tracked by the snapshot system.
 */
class DefaultMediaSliderColors(
    thumbColor: Color,
    activeTrackColor: Color,
    inactiveTrackColor: Color,
    strokeTrackColor: Color,
    activeStrokeTrackColor: Color
): MediaSliderColors {

    val thumbColor: Color by mutableStateOf(thumbColor)

    val activeTrackColor: Color by mutableStateOf(activeTrackColor)

    val inactiveTrackColor: Color by mutableStateOf(inactiveTrackColor)

    val strokeTrackColor: Color by mutableStateOf(strokeTrackColor)

    val activeStrokeTrackColor: Color by mutableStateOf(activeStrokeTrackColor)

    @Composable
    override fun thumbColor(): State<Color> {
        // rememberUpdatedState keeps a single State object across recompositions and sets its
        // value to the latest argument. Callers can therefore hold the State and read value later,
        // such as inside a draw block.
        return rememberUpdatedState(thumbColor)
    }

    @Composable
    override fun trackColor(): State<Color> {
        // The track color is the one stored as activeTrackColor.
        return rememberUpdatedState(activeTrackColor)
    }

    @Composable
    override fun activeStrokeTrackColor(): State<Color> {
        return rememberUpdatedState(activeStrokeTrackColor)
    }

    @Composable
    override fun strokeTrackColor(): State<Color> {
        return rememberUpdatedState(strokeTrackColor)
    }
}

/**
 * Represents the colors used by the media ranges selectors and their indicators in different
 * states
 *
 */
interface MediaSliderColors {
    /**
     * Represents the color used for the center vertical line which represents the position in the
     * video, for a start or end confirmed position.
     *
     */
    @Composable
    internal fun thumbColor(): State<Color>

    /**
     * Represents the color used for progress indicator in between the min - max range.
     *
     */
    @Composable
    internal fun trackColor(): State<Color>

    /**
     * Represents the color used for stroke sided indicator in between the min - max range where
     * the user will be able to move the bounds positions of current selected range.
     *
     */
    @Composable
    internal fun activeStrokeTrackColor(): State<Color>

    /**
     * Represents the color used for the stroke outside of confirmed range which may contain some
     * data which would be discarded.
     *
     */
    @Composable
    internal fun strokeTrackColor(): State<Color>
}

/**
 * The Canvas fills the available width and is VideoTrackHeight tall. The activeRange fractions are
 * multiplied by that width, so values from 0 to 1 land on the track.
 */
@Composable
fun VideoTrack(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    colors: MediaSliderColors = MediaSliderDefaults.colors()
) {

    // The States are fetched here because composable getters cannot be called inside the DrawScope
    // lambda. Only value is read there.
    val strokeTrackColor = colors.strokeTrackColor()

    val activeTrackColor = colors.trackColor()

    val activeStrokeTrackColor = colors.activeStrokeTrackColor()

    Canvas(modifier = modifier
        .fillMaxWidth()
        .height(VideoTrackHeight)
        ) {
        // Under right-to-left layout, start and end swap, so fraction 0 maps to the right edge and
        // the range grows leftward.
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val sliderLeft = Offset(0F, center.y)
        val sliderRight = Offset(size.width, center.y)
        val sliderStart = if (isRtl) sliderRight else sliderLeft
        val sliderEnd = if (isRtl) sliderLeft else sliderRight
        // For example, with width 300 and range 0.2..0.6 in left-to-right layout, this gives x=60
        // and the next offset gives x=180. In right-to-left layout, start is 300 and the span is
        // -300, so the offsets are x=240 and x=120.
        val activeRangeLeftStrokePos = Offset(
            sliderStart.x + sliderPositions.activeRange.start * (sliderEnd.x - sliderStart.x),
            sliderStart.y
        )
        val activeRangeRightStrokePos = Offset(
            sliderStart.x + sliderPositions.activeRange.endInclusive * (sliderEnd.x - sliderStart.x),
            sliderStart.y
        )
        // This 2 dp width is used for the outlines outside the range. The outline around the range
        // uses 3 dp instead.
        val strokeWidth = 2.dp

        // solid line bg strip inactive track
        drawLine(
            color = activeTrackColor.value,
            start = sliderStart,
            end = activeRangeLeftStrokePos,
            strokeWidth = VideoTrackHeight.toPx()
        )
        // The stroke width equals the track height, so each strip fills the full height centered
        // on center.y. This one runs from the range end to the slider end.
        drawLine(
            color = activeTrackColor.value,
            start = activeRangeRightStrokePos,
            end = sliderEnd,
            strokeWidth = VideoTrackHeight.toPx()
        )

        // rect stroke bg track state above inactive track bg
        drawRect(
            color = strokeTrackColor.value,
            topLeft = Offset(sliderStart.x - 1.dp.toPx(), sliderStart.y - VideoTrackHeight.toPx() / 2),
            Size(activeRangeLeftStrokePos.x - sliderStart.x, VideoTrackHeight.toPx()),
            style = Stroke(
                width = strokeWidth.toPx(),
                cap = StrokeCap.Round,
            )
        )
        // This box outlines the stretch after the range end and is shifted 1 dp toward the start,
        // matching the first box. With width 300 and end 0.6 in left-to-right layout, it is 120 px
        // wide.
        drawRect(
            color = strokeTrackColor.value,
            topLeft = Offset(activeRangeRightStrokePos.x - 1.dp.toPx(), activeRangeRightStrokePos.y - VideoTrackHeight.toPx() / 2),
            Size(sliderEnd.x - activeRangeRightStrokePos.x, VideoTrackHeight.toPx()),
            style = Stroke(
                width = strokeWidth.toPx(),
                cap = StrokeCap.Round,
            )
        )

        // offsetLeft holds the range end position and offsetRight the range start position. They
        // are the same x values as activeRangeRightStrokePos and activeRangeLeftStrokePos.
        val offsetLeft = Offset(
            sliderStart.x + (sliderEnd.x - sliderStart.x) * sliderPositions.activeRange.endInclusive,
            sliderStart.y
        )
        // The outline around the range is drawn last, so it sits on top of the outside strips and
        // outlines. In the left-to-right example, it spans x=60 to x=180.
        val offsetRight = Offset(
            sliderStart.x + (sliderEnd.x - sliderStart.x) * sliderPositions.activeRange.start,
            offsetLeft.y
        )

        // rect stroke active track state
        drawRect(
            color = activeStrokeTrackColor.value,
            topLeft = Offset(offsetRight.x, offsetRight.y - VideoTrackHeight.toPx() / 2),
            Size(offsetLeft.x - offsetRight.x, VideoTrackHeight.toPx()),
            style = Stroke(
                width = 3.dp.toPx(),
                cap = StrokeCap.Round,
            )
        )
    }

}
