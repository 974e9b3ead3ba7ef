/*
 * Holds the mixer screen's layout sizes, waveform paddings, colors, playhead shape, timeline
 * timing and control border width as constants grouped in nested objects, so they can be
 * referenced as, for example, MixerConstants.Timeline.TARGET_FPS.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.ui.theme.BlueWhen
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink
import com.dalneren.audio.professionalaudioeditor.ui.theme.TimelineBackgroundColor
import com.dalneren.audio.professionalaudioeditor.ui.theme.TimelineColor

object MixerConstants {

    object Dimensions {
        val HorizontalDividerVerticalPadding = 4.dp

        val TIMELINE_HEIGHT = 24.dp
        val TRACK_HEIGHT = 60.dp
        val TRACK_SPACING = 10.2f.dp

        val MARKER_TEXT_HEIGHT = 24.dp
        val MARKER_TEXT_SIZE = 10.sp
        val MARKER_TEXT_PADDING = 6.dp
        /**
         * Derived from two other sizes: 24.dp + 24.dp gives 48.dp.
         */
        val TIMELINE_MARKER_HEIGHT = TIMELINE_HEIGHT + MARKER_TEXT_HEIGHT

        val PLAYHEAD_WIDTH = 2.dp
        /**
         * Follows the track height, so changing TRACK_HEIGHT shifts it too: 60.dp + 28.dp gives
         * 88.dp.
         */
        val PLAYHEAD_HEIGHT_PADDING = MixerConstants.Dimensions.TRACK_HEIGHT + 28.dp

        const val MINOR_MARKER_HEIGHT_RATIO = 0.7f
        const val MARKER_STROKE_WIDTH = 0.5f

        val CORNER_RADIUS = 5.dp
        val CONTROL_BUTTON_SIZE = 36.dp
        val CONTROL_ICON_SIZE = 16.dp
        val CONTROL_HORIZONTAL_PADDING = 8.dp
        val CONTROL_ITEM_SPACING = 4.dp

        val TRACK_VERTICAL_PADDING = 4.dp
        val TRACK_HORIZONTAL_PADDING = 16.dp
    }

    object Drawing {
        val WAVEFORM_TOP_PADDING = 24.dp
        val WAVEFORM_BOTTOM_PADDING = 8.dp
        val WAVEFORM_NAME_START_PADDING = 8.dp
        val WAVEFORM_NAME_TOP_PADDING = 4.dp
        val WAVEFORM_NAME_BOTTOM_PADDING = 16.dp
    }

    object Colors {
        val TIMELINE_COLOR = TimelineColor
        val TIMELINE_BACKGROUND_COLOR = TimelineBackgroundColor
        val MARKERS_COLOR = Color(0xFF757575)
        val TRACK_BORDER = BlueWhen
        /**
         * Picks RedPink when isLimit is true and the default TRACK_BORDER otherwise.
         */
        fun trackBorder(isLimit: Boolean) = if (isLimit) RedPink else TRACK_BORDER

        const val DISABLED_OPACITY = 0.5f
        const val CHECKED_CONTAINER_OPACITY = 0.1f
        const val MARKER_LINE_OPACITY = 0.6f
    }

    object Playhead {
        const val PLAYHEAD_CORNER_RADIUS = 100.0f
        val PLAYHEAD_TOP_PADDING = 3.dp
    }

    object Timeline {
        /**
         * 16 ms is 1000 ms divided by TARGET_FPS (60), about 16.67, with the fraction dropped.
         */
        const val FRAME_TIME_MS = 16L
        const val BUFFER_MULTIPLIER = 0.2f
        const val BASE_PIXELS_PER_SECOND = 4.0f
        const val TRACK_DISTANCE_PERCENTAGE = 0.05f
        const val OPTIONS_SIZE_PERCENTAGE = 0.24f
        /**
         * With MINOR_MARKS_PER_MAJOR at 5, a 25-second major span works out to 5 seconds per minor
         * division.
         */
        const val SECONDS_PER_MAJOR_MARK = 25
        const val MINOR_MARKS_PER_MAJOR = 5
        /**
         * In milliseconds: 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
         */
        const val MAX_DURATION = 10 * 60 * 1000L
        const val TARGET_FPS = 60
    }

    object Controls {
        const val BORDER_WIDTH = 1
    }

}
