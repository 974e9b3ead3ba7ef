/*
 * Draws a video trimming range slider by handing RangeSliderImpl video-styled start and end
 * thumbs, a track and a centre thumb that shows playback progress and reports seeks. Each thumb
 * shares one interaction source with the slider, so both see the same press and drag state. The
 * steps value is checked before anything is drawn.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Passed to both RangeSliderImpl and CentralThumb, so the slider and the centre thumb lay out with
 * the same height.
 */
private val VideoCenterThumbHeight = 0.dp
private val VideoTrackHeight = 0.dp

/**
 * Takes the selected range inside valueRange; onValueChange and onValueChangeFinished also say
 * which thumb moved.
 */
@Composable
fun VideoRangeSelector(
    value: ClosedFloatingPointRange<Float>,
    onValueChange: (range: ClosedFloatingPointRange<Float>, movedThumb: ThumbDirection) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: ((ThumbDirection) -> Unit)? = null,
    colors: MediaSliderColors = MediaSliderDefaults.colors(),
    progress: Float,
    onSeek: (Long) -> Unit = {}
) {
    // The remembered sources keep their identity across recompositions, so the link between a
    // thumb and the slider is not reset while a drag is under way.
    val startInteractionSource = remember { MutableInteractionSource() }
    val endInteractionSource = remember { MutableInteractionSource() }

    // A negative steps value throws IllegalArgumentException during composition.
    require(steps >= 0) { "steps should be >= 0" }

    // systemGestureExclusion stops the system from taking drags that start over the slider, such
    // as edge back gestures.
    RangeSliderImpl(
        modifier = modifier.systemGestureExclusion(),
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        valueRange = valueRange,
        centerHeight = VideoCenterThumbHeight,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        startInteractionSource = startInteractionSource,
        endInteractionSource = endInteractionSource,
        startThumb = { _ ->
            Thumb(
                interactionSource = startInteractionSource,
                color = colors.thumbColor().value,
                painter = painterResource(id = R.drawable.ic_video_thumb)
            )
        },
        endThumb = { _ ->
            Thumb(
                interactionSource = endInteractionSource,
                color = colors.thumbColor().value,
                painter = painterResource(id = R.drawable.ic_video_thumb)
            )
        },
        track = { sliderPositions ->
            VideoTrack(
                sliderPositions = sliderPositions,
                colors = colors
            )
        },
        centerThumb = { sliderPositions ->
            CentralThumb(
                sliderPositions = sliderPositions,
                progress = progress,
                progressTrackColor = colors.progressColor().value,
                onSeek = onSeek,
                valueRange = valueRange,
                value = value,
                centerHeight = VideoCenterThumbHeight,
                trackHeight = VideoTrackHeight
            )
        }
    )

}
