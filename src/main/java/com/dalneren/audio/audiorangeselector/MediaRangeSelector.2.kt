package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * This is a public composable that displays a Range slider with audio waveform behind it.
 *
 * @param value current values of the RangeSlider.
 * @param onValueChange lambda in which values should be updated
 * @param modifier modifiers for the Range slider layout
 * @param enabled whether or not component is enabled and can we interacted with or not
 * @param valueRange range of values that Range slider values can take.
 * @param onValueChangeFinished lambda that will be invoked when the user stopped changing the
 * value of a thumb.
 * @param steps if greater than 0, specifies the amounts of discrete values, evenly distributed
 * between across the whole value range. If 0, range slider will behave as a continuous slider and
 * allow to choose any value from the range specified. Must not be negative.
 * @param progress current track progress.
 * @param onSeek lambda in which audio track should perform the seek to new position.
 * @param wave that was built with [WaveDefaults]
 * @param amplitudes list of amplitude values of audio.
 * @param isOutsideThumb currently has no effect on the layout
 * @param colors [MediaSliderDefaults.colors] that will be used to determine the colors of the
 * thumbs, the track and the progress thumb
 */
@ExperimentalMaterial3Api
@Composable
fun AudioRangeSelector(
    value: ClosedFloatingPointRange<Float>,
    onValueChange: (ClosedFloatingPointRange<Float>, currentDirection: ThumbDirection) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isOutsideThumb: Boolean = false,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: ((ThumbDirection) -> Unit)? = null,
    colors: MediaSliderColors = MediaSliderDefaults.colors(),
    progress: Float,
    onSeek: (Long) -> Unit = {},
    wave: Wave = WaveDefaults.wave(),
    amplitudes: List<Int>
) {

    // Each thumb gets its own remembered interaction source, so the press and drag state of the
    // start thumb and the end thumb are tracked separately and survive recomposition.
    val startInteractionSource = remember { MutableInteractionSource() }
    val endInteractionSource = remember { MutableInteractionSource() }

    // A negative step count throws an IllegalArgumentException here, before any slider content is
    // built.
    require(steps >= 0) { "steps should be >= 0" }

    // systemGestureExclusion comes before the caller's modifier, so horizontal drags near the
    // screen edges reach the slider instead of starting the system back gesture; the centre thumb
    // height is passed by position, between valueRange and steps.
    RangeSliderImpl(
        modifier = Modifier
            .systemGestureExclusion()
            .then(modifier),
        value = value, // value
        onValueChange = onValueChange, // adjust value
        enabled = enabled,
        valueRange = valueRange, // start / end value
        AudioCenterThumbHeight, // central thumb height
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        startInteractionSource = startInteractionSource,
        endInteractionSource = endInteractionSource,
        startThumb = {
            Thumb(interactionSource = startInteractionSource, colors = colors.thumbColor().value)
        },
        endThumb = {
            Thumb(interactionSource = endInteractionSource, colors = colors.thumbColor().value)
        },
        track = { sliderPositions ->
            AudioTrack(sliderPositions, color = colors.trackColor().value)
        },
        mark = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAudioTrackHeight()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The duration shown is the span of valueRange, not of the selected range; for
                // example, 0f..30000f gives 30000f, and progress is passed through unchanged.
                AudioTimeCount(
                    modifier = Modifier.padding(top = 12.dp),
                    progress = progress,
                    duration = valueRange.endInclusive - valueRange.start,
                )
                // The waveform comes after the time count in the Column, so it is laid out below
                // the text inside the same track-height area that sits behind the slider.
                AudioWaveform(wave = wave, amplitudes = amplitudes)
             }
        },
        centralThumb = {
            CentralThumb(
                sliderPositions = it,
                progress = progress,
                color = colors.progressColor().value,
                onSeek = onSeek,
                fullRange = valueRange,
                rangeSelection = value,
                thumbHeight = AudioCenterThumbHeight,
                height = getAudioTrackHeight(),
            )
        }
    )
}

/**
 * Passes DpSize(0.dp, 0.dp) as the thumb size, and builds its colour set from only the single
 * thumb colour it is given.
 */
@ExperimentalMaterial3Api
@Composable
fun Thumb(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    colors: Color,
    enabled: Boolean = true
) {
    // The enabled flag passed here is this function's own parameter, and callers in this file
    // leave it at its default of true.
    SliderDefaults.Thumb(
        modifier = modifier,
        interactionSource = interactionSource,
        enabled = enabled,
        thumbSize = DpSize(0.dp, 0.dp),
        colors = SliderDefaults.colors(thumbColor = colors)
    )
}

/**
 * Draws the track from the slider positions it is given, with only the active track colour set and
 * a fixed height from getAudioTrackHeight.
 */
@ExperimentalMaterial3Api
@Composable
fun AudioTrack(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    color: Color
) {
    // Always enabled, whatever the enabled state of the surrounding slider.
    SliderDefaults.Track(
        colors = SliderDefaults.colors(activeTrackColor = color),
        sliderPositions = sliderPositions,
        modifier = modifier.height(getAudioTrackHeight()),
        enabled = true,
    )
}

/**
 * Draws the playback-progress marker across the full track width, and turns taps and horizontal
 * drags on it into onSeek calls in the same units as fullRange.
 */
@ExperimentalMaterial3Api
@Composable
fun CentralThumb(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    color: Color,
    progress: Float,
    isOutsideThumb: Boolean = false,
    onSeek: (Long) -> Unit,
    fullRange: ClosedFloatingPointRange<Float>,
    rangeSelection: ClosedFloatingPointRange<Float>,
    thumbHeight: Float = AudioCenterThumbHeight,
    height: Dp,
) {
    // The box is 20.dp taller than the track, and its content is aligned to CenterStart, so the
    // thumb's translationX is measured from the left edge.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(height + 20.dp),
        contentAlignment = Alignment.CenterStart
    ) {

        // get real size for thumb
        val thumbSize = with(LocalDensity.current) { (height).toPx() }
        // Holds the marker's x position in pixels; it is written on every graphicsLayer pass and
        // read by the drag handler, and it starts at 0 because 0.dp converts to 0 px.
        var offset by remember { mutableFloatStateOf(with(LocalDensity.current) { 0.dp.toPx() }) }

        Thumb(
            modifier = Modifier
                .graphicsLayer {
                    // This is the drawn width of the thumb layer, which the fillMaxWidth box gives
                    // its content.
                    val widthInPx = this.size.width
                    // For example, with fullRange 0f..10000f, progress 2500f and a width of 400
                    // px, the offset is 400 × 2500 / 10000 = 100 px.
                    offset =
                        widthInPx * (fullRange.start + progress) / (fullRange.endInclusive - fullRange.start)
                    // Half of thumbSize, which is the track height in pixels, is subtracted so
                    // that the marker is centred on the computed offset.
                    translationX = offset - thumbSize / 2
                    translationY = 0F
                }
                .pointerInput(Unit) {
                    // For example, a tap at x = 164 with a width of 400 and thumbSize 128 (the
                    // 128.dp height at density 1) gives ((164 − 64) / 400) × 10000 = 2500, so
                    // onSeek(2500) is called.
                    detectTapGestures(
                        onTap = { tapOffset: Offset ->
                            val newPosition =
                                ((tapOffset.x - thumbSize / 2) / size.width) * (fullRange.endInclusive - fullRange.start)
                            onSeek(newPosition.toLong())
                        }
                    )
                }
                .pointerInput(Unit) {
                    // Each drag event adds its delta to the last drawn offset; for example, an
                    // offset of 100 plus a drag of 20 on a width of 400 with a span of 10000 seeks
                    // to 3000.
                    detectDragGestures { _, dragAmount: Offset ->
                        val newPosition =
                            ((offset + dragAmount.x) / size.width) * (fullRange.endInclusive - fullRange.start)
                        // toLong truncates toward zero, so fractions of a range unit are dropped
                        // before onSeek is called.
                        onSeek(newPosition.toLong())
                    }
                },
            interactionSource = remember { MutableInteractionSource() },
            enabled = true,
            colors = color
        )
    }
}

/**
 * This single height is shared by the track, the mark Column and the central thumb box, which adds
 * 20.dp to it.
 */
fun getAudioTrackHeight() = 128.dp

/**
 * Passed both to RangeSliderImpl and to CentralThumb, where it is also the default for
 * thumbHeight.
 */
private val AudioCenterThumbHeight = 0f
