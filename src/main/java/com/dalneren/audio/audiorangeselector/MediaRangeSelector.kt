package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material3.ripple
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.audiorangeselector.utils.lerp
import java.util.Formatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn
import kotlinx.coroutines.coroutineScope

/*
 * Holds one top-level Compose state offset that is shared across the selector, and private dp
 * sizes for the handles, the thumb and the audio and video tracks.
 */
// Shared position of the centre-red marker
var centerRedOffset by mutableStateOf(Offset.Zero)

private val HandleHeight = 20.dp
private val HandleWidth = 20.dp
private val ThumbWidth = 20.dp
private val AudioTrackHeight = 164.dp
private val VideoTrackHeight = 50.dp

/**
 * The audio centre thumb is 1dp shorter than its 164dp track, while the video centre thumb matches
 * its track height.
 */
private val AudioCenterThumbHeight = 163.dp
private val VideoCenterThumbHeight = VideoTrackHeight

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
            Thumb(interactionSource = startInteractionSource, activeThumbColor = colors.thumbColor().value)
        },
        endThumb = {
            Thumb(interactionSource = endInteractionSource, activeThumbColor = colors.thumbColor().value)
        },
        track = { sliderPositions ->
            AudioTrack(sliderPositions, activeTrackColor = colors.trackColor().value)
        },
        wave = {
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
                    audioProgress = progress,
                    total = valueRange.endInclusive - valueRange.start,
                )
                // The waveform comes after the time count in the Column, so it is laid out below
                // the text inside the same track-height area that sits behind the slider.
                AudioWaveform(wave = wave, amplitudes = amplitudes)
             }
        },
        centerThumb = {
            CentralThumb(
                sliderPositions = it,
                progress = progress,
                color = colors.progressColor().value,
                onSeek = onSeek,
                valueRange = valueRange,
                cuttingRange = value,
                thumbHeight = AudioCenterThumbHeight,
                trackHeight = getAudioTrackHeight(),
            )
        }
    )
}

/**
 * This single height is shared by the track, the mark Column and the central thumb box, which adds
 * 20.dp to it.
 */
fun getAudioTrackHeight() = 128.dp


/*
 * Draws a video trimming range slider by handing RangeSliderImpl video-styled start and end
 * thumbs, a track and a centre thumb that shows playback progress and reports seeks. Each thumb
 * shares one interaction source with the slider, so both see the same press and drag state. The
 * steps value is checked before anything is drawn.
 */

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
        thumbHeight = VideoCenterThumbHeight,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        startInteractionSource = startInteractionSource,
        endInteractionSource = endInteractionSource,
        startThumb = { _ ->
            Thumb(
                interactionSource = startInteractionSource,
                activeThumbColor = colors.thumbColor().value,
                painter = painterResource(id = R.drawable.ic_video_thumb)
            )
        },
        endThumb = { _ ->
            Thumb(
                interactionSource = endInteractionSource,
                activeThumbColor = colors.thumbColor().value,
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
                color = colors.progressColor().value,
                onSeek = onSeek,
                valueRange = valueRange,
                cuttingRange = value,
                thumbHeight = VideoCenterThumbHeight,
                trackHeight = VideoTrackHeight
            )
        }
    )

}

/*
 * Implements a two-thumb range slider that keeps a pixel offset for each thumb, turns drags into
 * values in the user's range, and lays out the thumbs, track and centre content with its own
 * measure policy. A drag reaches onDrag through rangeSliderPressDragModifier. onDrag moves the
 * dragged thumb's raw offset, rebuilds the other thumb's offset from the current value, snaps to
 * ticks, scales back to user values and reports through onValueChange only when the range differs.
 * Measurement writes the thumb and total widths into state that onDrag and the LaunchedEffect
 * read, and it seeds the raw offsets on the first pass. Accessibility actions go through per-thumb
 * slider semantics, each bounded by the other thumb's coerced value.
 */
/**
 * Lays out the start and end thumbs, the track and the centre thumb of the range slider,
 * and wires up the drag, press and semantics handling.
 */
@Composable
private fun RangeSliderImpl(
    modifier: Modifier,
    value: ClosedFloatingPointRange<Float>,
    onValueChange: (ClosedFloatingPointRange<Float>, ThumbDirection) -> Unit,
    enabled: Boolean,
    valueRange: ClosedFloatingPointRange<Float>,
    thumbHeight: Dp,
    steps: Int = 0,
    onValueChangeFinished: ((ThumbDirection) -> Unit)?,
    startInteractionSource: MutableInteractionSource,
    endInteractionSource: MutableInteractionSource,
    startThumb: @Composable (SliderPositions) -> Unit,
    endThumb: @Composable (SliderPositions) -> Unit,
    track: @Composable (SliderPositions) -> Unit,
    wave: (@Composable () -> Unit)? = null,
    centerThumb: @Composable (SliderPositions) -> Unit
) {
    // Records whether the raw offsets have been seeded during measurement; once true, later
    // measure passes leave the offsets alone so a drag in progress is not overwritten.
    val isRange = remember { mutableStateOf(false) }
    // These widths are written during measurement and read by onDrag and the LaunchedEffect; until
    // the first measure, bothThumbWidth is 0, so maxPx and minPx both come out as 0.
    val startThumbWidthState = remember { mutableStateOf(ThumbWidth.value) }
    var startThumbWidth by startThumbWidthState
    val endThumbWidthState = remember { mutableStateOf(ThumbWidth.value) }
    var endThumbWidth by endThumbWidthState
    val bothThumbWidthState = remember { mutableStateOf(0) }
    var bothThumbWidth by bothThumbWidthState
    // Pixel positions of the thumb centres along the slider, kept within minPx..maxPx; the
    // press/drag modifier receives these same state objects.
    val rawOffsetStart = remember { mutableStateOf(0f) }
    val rawOffsetEnd = remember { mutableStateOf(0f) }
    // Drops updates whose range equals the current value; rememberUpdatedState lets the long-lived
    // drag lambda always call the newest wrapper, which compares against the newest value.
    val onValueChangeState = rememberUpdatedState(
        remember(value, onValueChange) {
            { newRange: ClosedFloatingPointRange<Float>, direction: ThumbDirection ->
                if (newRange != value) onValueChange(newRange, direction)
            }
        }
    )
    val tickFractions = remember(steps) {
        stepsToTickFractions(steps)
    }
    // The press modifier passes a Boolean where true means the start thumb; this maps it to
    // ThumbDirection, and the trailing Unit gives a Unit result even when the callback is null.
    val isMeaningForOnValueChangeFinished = remember(onValueChangeFinished) {
        { direction: Boolean ->
            onValueChangeFinished
                ?.invoke(if (direction) ThumbDirection.STARTTHUMB else ThumbDirection.ENDTHUMB)
            Unit
        }
    }
    val isMeaningForOnValueChangeFinishedState = rememberUpdatedState(isMeaningForOnValueChangeFinished)
    // The pixel span runs from half the start thumb width to the total width minus half the end
    // thumb width; for example, a total of 300 with two 20px thumbs gives minPx 10 and maxPx 290.
    val onDrag = rememberUpdatedState { direction: Boolean, offset: Float ->
        val maxPx = max(bothThumbWidth - (endThumbWidth / 2f), 0F)
        val minPx = min(startThumbWidth / 2f, maxPx)
        var direct = ThumbDirection.STARTTHUMB
        // Only the dragged thumb accumulates offset, and the other is reset from value so it
        // cannot drift; the start is clamped between minPx and the end offset, so the thumbs never
        // cross.
        val newValue = if (direction) {
            rawOffsetStart.value += offset
            rawOffsetEnd.value = rangeSliderImplScaleToOffset(valueRange, minPx, maxPx, value.endInclusive)
            // The unsnapped sum stays in rawOffsetStart, so small drag steps keep adding up until
            // they reach the next tick.
            val startPx = snapValueToTick(rawOffsetStart.value.coerceIn(minPx, rawOffsetEnd.value), tickFractions, minPx, maxPx)
            startPx..rawOffsetEnd.value
        } else {
            // Mirror case for the end thumb, clamped between the start offset and maxPx.
            direct = ThumbDirection.ENDTHUMB
            rawOffsetEnd.value += offset
            rawOffsetStart.value = rangeSliderImplScaleToOffset(valueRange, minPx, maxPx, value.start)
            val endPx = snapValueToTick(rawOffsetEnd.value.coerceIn(rawOffsetStart.value, maxPx), tickFractions, minPx, maxPx)
            rawOffsetStart.value..endPx
        }
        val newVal = rangeSliderImplScaleToUserValue(valueRange, minPx, maxPx, newValue)
        onValueChangeState.value.invoke(newVal, direct)
        Unit
    }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val density = LocalDensity.current
    val press = Modifier.rangeSliderPressDragModifier(
        startInteractionSource,
        endInteractionSource,
        rawOffsetStart,
        rawOffsetEnd,
        enabled,
        isRtl,
        density,
        bothThumbWidth,
        thumbHeight,
        valueRange,
        isMeaningForOnValueChangeFinishedState,
        onDrag
    )
    // Keeps start ≤ end inside valueRange even for an inverted value; for 5..3 in 0..10,
    // coercedStart becomes 3 and coercedEnd becomes 5.
    val coercedStart = value.start.coerceIn(valueRange.start, value.endInclusive)
    val coercedEnd = value.endInclusive.coerceIn(value.start, valueRange.endInclusive)
    val positionFractionStart = calcFraction(valueRange.start, valueRange.endInclusive, coercedStart)
    val positionFractionEnd = calcFraction(valueRange.start, valueRange.endInclusive, coercedEnd)
    // Created once and then updated in place on every recomposition, so the thumb and track
    // lambdas that hold it always see the current active range and ticks.
    val sliderPositions = remember {
        SliderPositions(
            initialActiveRange = positionFractionStart..positionFractionEnd,
            initialTickFractions = tickFractions
        )
    }
    sliderPositions.activeRange = positionFractionStart..positionFractionEnd
    sliderPositions.tickFractions = tickFractions
    // Step counts for each thumb's semantics over its allowed sub-range; with steps 10 and
    // fractions 0.2..0.7, startSteps is 7 and endSteps is 8.
    val startSteps: Int = floor(steps * positionFractionEnd).toInt()
    val endSteps: Int = floor(steps * (1f - positionFractionStart)).toInt()
    // Accessibility changes to the end thumb keep the start fixed at coercedStart; the lambda is
    // re-created when coercedStart changes.
    val endThumbOnValueChange = remember(onValueChangeState, coercedStart) {
        { px: Float ->
            onValueChangeState.value.invoke(coercedStart..px, ThumbDirection.ENDTHUMB)
            Unit
        }
    }
    val onEndThumbValueChangeFinished = remember(onValueChangeFinished) {
        {
            onValueChangeFinished?.invoke(ThumbDirection.ENDTHUMB)
            Unit
        }
    }
    // The end thumb may only move within coercedStart..valueRange.endInclusive.
    val endThumbSemantics = Modifier.sliderSemantics(
        coercedEnd,
        enabled,
        endThumbOnValueChange,
        onEndThumbValueChangeFinished,
        coercedStart..valueRange.endInclusive,
        endSteps
    )
    val startThumbOnValueChange = remember(onValueChangeState, coercedEnd) {
        { px: Float ->
            onValueChangeState.value.invoke(px..coercedEnd, ThumbDirection.STARTTHUMB)
            Unit
        }
    }
    val onStartThumbValueChangeFinished = remember(onValueChangeFinished) {
        {
            onValueChangeFinished?.invoke(ThumbDirection.STARTTHUMB)
            Unit
        }
    }
    // The start thumb may only move within valueRange.start..coercedEnd.
    val startThumbSemantics = Modifier.sliderSemantics(
        coercedStart,
        enabled,
        startThumbOnValueChange,
        onStartThumbValueChangeFinished,
        valueRange.start..coercedEnd,
        startSteps
    )
    // The policy is rebuilt when the value or the fractions change, so placement always uses the
    // current positions.
    val measurePolicy = remember(value, valueRange, positionFractionStart, positionFractionEnd) {
        MeasurePolicy { measurables, constraints ->
            val startThumbPlaceable = measurables.first { it.layoutId == RangeSliderComponents.STARTTHUMB }.measure(constraints)
            val endThumbPlaceable = measurables.first { it.layoutId == RangeSliderComponents.ENDTHUMB }.measure(constraints)
            // The track is narrowed by half the combined thumb widths so that it spans between the
            // thumb centres; minHeight 0 lets it be shorter than the thumbs.
            val trackConstraints = constraints
                .offset(horizontal = -(startThumbPlaceable.width + endThumbPlaceable.width) / 2)
                .copy(minHeight = 0)
            val trackPlaceable = measurables.first { it.layoutId == RangeSliderComponents.TRACK }.measure(trackConstraints)
            val lineTrackPlaceable = measurables.first { it.layoutId == RangeSliderComponents.LINE_TRACK }.measure(trackConstraints)
            val offsetPx = (startThumbPlaceable.width + endThumbPlaceable.width) / 2
            // The half-width sum is added back so both end thumbs fit; with 20px thumbs and a
            // 280px track, the width is 300, which matches minPx 10 and maxPx 290 above.
            val newWidth = trackPlaceable.width + offsetPx
            val newHeight = max(trackPlaceable.height, max(startThumbPlaceable.height, endThumbPlaceable.height))
            // Writing these states here is what gives onDrag and the LaunchedEffect their pixel
            // span.
            startThumbWidth = startThumbPlaceable.width.toFloat()
            endThumbWidth = endThumbPlaceable.width.toFloat()
            bothThumbWidth = newWidth
            // The raw thumb offsets are only seeded from the value once the widths are known.
            if (isRange.value == false) {
                val maxPx = max(bothThumbWidth - (endThumbWidth / 2f), 0F)
                val minPx = min(startThumbWidth / 2f, maxPx)
                rawOffsetStart.value = rangeSliderImplScaleToOffset(valueRange, minPx, maxPx, value.start)
                rawOffsetEnd.value = rangeSliderImplScaleToOffset(valueRange, minPx, maxPx, value.endInclusive)
                isRange.value = true
            }
            // The track starts at half the start thumb width, so fraction 0 lines up with the
            // start thumb's centre.
            val trackOffsetX = startThumbPlaceable.width / 2
            val startThumbX = (trackPlaceable.width * positionFractionStart).roundToInt()
            // Adding half the width difference places the end thumb's centre at the same point a
            // start thumb at that fraction would have, even when the widths differ.
            val endThumbX = (trackPlaceable.width * positionFractionEnd +
                    (startThumbWidth - endThumbWidth) / 2).roundToInt()
            // The thumbs are centred vertically, while the track sits 18dp above the centred
            // position.
            val orsPx = 18.dp.roundToPx()
            val toppadding = ((newHeight - trackPlaceable.height) / 2) - orsPx
            val startThumbY = (newHeight - startThumbPlaceable.height) / 2
            val endThumbY = (newHeight - endThumbPlaceable.height) / 2
            layout(newWidth, newHeight) {
                trackPlaceable.placeRelative(trackOffsetX, toppadding)
                startThumbPlaceable.placeRelative(startThumbX, startThumbY)
                endThumbPlaceable.placeRelative(endThumbX, endThumbY)
                // The centre content is placed last, at the track's position, so it draws above
                // the thumbs and the track.
                lineTrackPlaceable.placeRelative(trackOffsetX, toppadding)
            }
        }
    }
    // The minimum interactive size and the required minimum handle size are applied before the
    // press modifier is chained.
    val finalModifier = modifier
        .minimumInteractiveComponentSize()
        .requiredSizeIn(minWidth = HandleWidth, minHeight = HandleHeight)
        .then(press)
    // Reseeds the raw offsets whenever value changes, including changes made from semantics
    // actions, so the next drag starts from the value; it uses the widths from the last measure.
    LaunchedEffect(value) {
        RangeSliderOffsetUpdater(rawOffsetStart, value, rawOffsetEnd, bothThumbWidthState, endThumbWidthState, startThumbWidthState, valueRange).update()
    }
    // Each child's layoutId must match what the measure policy finds with first, which throws if
    // any of the four is absent.
    Layout({
        Box(
            modifier = Modifier
                .layoutId(RangeSliderComponents.STARTTHUMB)
                .semantics(mergeDescendants = true) {}
                .focusable(enabled = enabled, interactionSource = startInteractionSource)
                .then(startThumbSemantics)
        ) {
            startThumb(sliderPositions)
        }
        Box(
            modifier = Modifier
                .layoutId(RangeSliderComponents.ENDTHUMB)
                .semantics(mergeDescendants = true) {}
                .focusable(enabled = enabled, interactionSource = endInteractionSource)
                .then(endThumbSemantics)
        ) {
            endThumb(sliderPositions)
        }
        // wave is emitted before track inside the same box, so it draws underneath the track.
        Box(modifier = Modifier.layoutId(RangeSliderComponents.TRACK)) {
            wave?.invoke()
            track(sliderPositions)
        }
        Box(modifier = Modifier.layoutId(RangeSliderComponents.LINE_TRACK)) {
            centerThumb(sliderPositions)
        }
    }, modifier = finalModifier, measurePolicy = measurePolicy)
}

/*
 * Holds the helpers behind a range slider: accessors for float and int Compose states, conversions
 * between user values and pixel offsets, snapping to tick marks, and the thumb icon. Both
 * conversions delegate to scale, swapping which bounds count as source and which as target.
 * Snapping works in pixel space, so offsets are mapped before snapping.
 */
/**
 * Each state accessor only reads or writes the value; a write changes observable Compose state.
 */
private fun writeFloatState10(state: MutableState<Float>, value: Float) {
    state.value = value
}

internal fun readFloatState9(state: MutableState<Float>): Float {
    return state.value
}

internal fun readFloatState12(state: MutableState<Float>): Float {
    return state.value
}

private fun writeFloatState13(state: MutableState<Float>, value: Float) {
    state.value = value
}

internal fun readIntState15(state: MutableState<Int>): Int {
    return state.value
}

private fun writeIntState16(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun rangeSliderImplScaleToUserValue(
    userRange: ClosedFloatingPointRange<Float>,
    minPx: Float,
    maxPx: Float,
    current: ClosedFloatingPointRange<Float>,
): ClosedFloatingPointRange<Float> {
    // Pixel bounds are the source span and the user range is the target, mapping a pixel range
    // back to user values.
    return scale(minPx, maxPx, current, userRange.start, userRange.endInclusive)
}

internal fun rangeSliderImplScaleToOffset(
    userRange: ClosedFloatingPointRange<Float>,
    minPx: Float,
    maxPx: Float,
    current: Float
): Float {
    // Arguments are reversed from the pixel-to-value helper, so a user value becomes a pixel
    // offset.
    return scale(userRange.start, userRange.endInclusive, current, minPx, maxPx)
}

internal fun snapValueToTick(
    current: Float,
    tickFractions: FloatArray,
    minPx: Float,
    maxPx: Float
): Float {
    // target is a closest anchor to the `current`, if exists
    return tickFractions
        .minByOrNull { abs(lerp(minPx, maxPx, it) - current) }
        ?.run { lerp(minPx, maxPx, this) }
        ?: current
}

/**
 * Thumb icon of the range slider, hoverable through [interactionSource].
 */
@Composable
fun Thumb(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    activeThumbColor: Color = MaterialTheme.colorScheme.primary,
    painter: Painter = painterResource(R.drawable.ic_audio_thumb)
) {
    // Hover tracking comes before the caller's modifier is chained. The null description leaves
    // the icon without a spoken label.
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .hoverable(
                interactionSource = interactionSource
            )
            .then(modifier),
        tint = activeThumbColor
    )
}

/*
 * Draws a horizontal media range track on a Canvas, with its colors supplied through
 * MediaSliderColors, whose composable getters return State objects. VideoTrack reads three of
 * those States during composition and their values while drawing. It maps the start and end fractions of sliderPositions.activeRange onto the canvas
 * width, swapping the ends under right-to-left layout. It then paints filled strips with outlines
 * outside the range and a thicker outline around it.
 */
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

/*
 * Renders an audio range as one bar split into segments whose widths are proportional to each
 * duration. A half-alpha background pass is drawn first, followed by a full-color progress pass.
 * Both passes use the same width fractions, so progress lines up with the background segment for
 * segment. The progress pass spends a pixel budget, derived from the slider value over the summed
 * duration, one segment at a time. Colors are indexed per segment, so the color list needs at
 * least one entry per duration.
 */
// Draws a segmented track whose segments are sized by audio durations and
// filled up to the current slider position.
@Composable
fun SegmentedAudioTrack(
    sliderPositions: SliderPositions,
    audioDurations: List<Long>,
    colors: List<Color>,
    modifier: Modifier = Modifier,
    activeTrackColor: Color = MaterialTheme.colorScheme.primary
) {
    // Sum of all durations, recomputed only when the duration list changes.
    val totalSegmentsDurationMsFloat = remember(audioDurations) { audioDurations.sum() }
    // Each fraction is one duration over the total. For example, 1000 and 3000 ms give 0.25 and
    // 0.75, so on a 400 px canvas the segments are 100 px and 300 px wide.
    val segmentWidthFractions = remember(audioDurations, totalSegmentsDurationMsFloat) {
        audioDurations.map { it.toFloat() / totalSegmentsDurationMsFloat }
    }
    val trackThickness = 8.dp

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(trackThickness)
    ) {
        // A value of exactly 1f here is what later enables the full-color end cap.
        val currentPositionFraction = sliderPositions.value / totalSegmentsDurationMsFloat
        // The start x, the step direction and both track edges depend on layout direction.
        // Segments are then placed by stepping currentX by their widths.
        var currentX = if (layoutDirection == LayoutDirection.Rtl) size.width else 0f
        val stepSign = if (layoutDirection == LayoutDirection.Rtl) -1f else 1f
        val yCenter = size.height / 2
        val trackStartX = if (layoutDirection == LayoutDirection.Rtl) size.width else 0f
        val trackEndX = if (layoutDirection == LayoutDirection.Rtl) 0f else size.width
        // Draw inactive (background) segments
        segmentWidthFractions.forEachIndexed { index, fraction ->
            val segmentWidth = fraction * size.width
            val startX = currentX
            val endX = currentX + stepSign * segmentWidth
            // Butt caps keep neighbouring segments flush, and the half-alpha tint marks the
            // unplayed part.
            drawLine( // Background for segment
                color = colors[index].copy(alpha = 0.5F),
                start = Offset(startX, size.height / 2),
                end = Offset(endX, size.height / 2),
                strokeWidth = trackThickness.toPx(),
                cap = StrokeCap.Butt // Use Butt for flush segments
            )
            // Draw rounded ends for the entire bar (first start, last end)
            if (index == 0) drawArc(
                color = colors[index].copy(alpha = 0.5F),
                startAngle = 90f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(
                    startX - trackThickness.toPx() / 2,
                    yCenter - trackThickness.toPx() / 2
                ),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
            // Each end arc is a half disc with diameter trackThickness, centred on the bar's end.
            // A 90° start covers the left half at the first segment's start, and a 270° start
            // covers the right half at the last segment's end. This rounds only the outer ends,
            // not the inner joins.
            if (index == segmentWidthFractions.lastIndex) drawArc(
                color = colors[index].copy(alpha = 0.5F),
                startAngle = 270f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(endX - trackThickness.toPx() / 2, yCenter - trackThickness.toPx() / 2),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
            // The next segment begins where this one ended, so the segments tile the width.
            currentX = endX
        }

        // Draw active (progress) segments
        currentX = trackStartX // Reset for drawing progress
        val currentPositionFloat = sliderPositions.value / totalSegmentsDurationMsFloat
        // With the 400 px example and the slider at half the total, this budget is 200 px.
        var progressPixels = currentPositionFloat * size.width

        segmentWidthFractions.forEachIndexed { index, fraction ->
            val segmentWidth = fraction * size.width
            if (progressPixels > 0f) {
                // Each segment takes at most its own width from the budget. Here that is 100 px
                // from the first and the remaining 100 px from the second, which leaves 0, so
                // later segments draw nothing.
                val segmentProgressWidth = progressPixels.coerceAtMost(segmentWidth)
                val startX = currentX
                val endX = currentX + stepSign * segmentProgressWidth
                // Only the first segment gets a round cap, which rounds both the track start and
                // the progress head while progress lies inside it.
                drawLine(
                    color = colors[index],
                    start = Offset(startX, size.height / 2),
                    end = Offset(endX, size.height / 2),
                    strokeWidth = trackThickness.toPx(),
                    cap = if (index == 0 && endX > trackStartX) StrokeCap.Round else StrokeCap.Butt
                )
                progressPixels -= segmentProgressWidth
                // This advances by the full segment width, not the drawn width, so the next piece
                // starts at the next segment boundary.
                currentX += stepSign * segmentWidth
            }
        }
        // Add a final arc when the progress has reached the end of the track
        if (progressPixels <= 0f && currentPositionFraction == 1f) {
            // The last color paints over the half-alpha right end cap once the slider reaches the
            // total exactly.
            val colorValue = colors.last()
            drawArc(
                color = colorValue,
                startAngle = 270f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(
                    trackEndX - trackThickness.toPx() / 2,
                    yCenter - trackThickness.toPx() / 2
                ),
                size = Size(trackThickness.toPx(), trackThickness.toPx())
            )
        }
    }
}

/*
 * Turns horizontal pointer drags into movements of two range-selector thumbs, and formats
 * millisecond values as clock strings. For each press, the modifier chooses a thumb with
 * isInsideThumb, ignoring a press on neither, and emits a drag start on that thumb's source. It then
 * passes every horizontal delta to onDrag, and finally calls gestureEndAction and emits Stop or
 * Cancel. Offsets and callbacks come through State, so the running gesture loop always reads their
 * current values.
 */
private fun Modifier.rangeSliderPressDragModifier(
    startInteractionSource: MutableInteractionSource,
    endInteractionSource: MutableInteractionSource,
    rawOffsetStart: State<Float>,
    rawOffsetEnd: State<Float>,
    enabled: Boolean,
    isRtl: Boolean,
    density: Density,
    maxPx: Int,
    thumbHeight: Dp,
    valueRange: ClosedFloatingPointRange<Float>,
    gestureEndAction: State<(Boolean) -> Unit>,
    onDrag: State<(Boolean, Float) -> Unit>
): Modifier =
    if (enabled)
        /**
         * The gesture coroutine restarts only when one of these keys changes; the State arguments
         * are read on each use instead.
         */
        pointerInput(startInteractionSource, endInteractionSource, maxPx, isRtl, valueRange) {
            val rangeSliderLogic =
                RangeSliderLogic(
                    startInteractionSource,
                    endInteractionSource,
                    rawOffsetStart,
                    rawOffsetEnd,
                    onDrag
                )
            coroutineScope {
                rangeSliderPressDragGesture(this@pointerInput, isRtl, maxPx, rawOffsetStart, thumbHeight.value, density, rawOffsetEnd, rangeSliderLogic, gestureEndAction, onDrag)
            }
        }
    else this

internal fun isInsideThumb(
    position: Offset,
    thumbOffset: Float,
    thumbHeight: Dp,
    density: Density
): Boolean {
    // The touch area is wider than the drawn thumb.
    val touchWidth = ThumbWidth.value + with(density) { 48.dp.toPx() }
    // The hit span is centred on the offset; for a 152 px touch width, a thumb at 300 covers 224
    // to 376.
    val startThumb = thumbOffset - touchWidth / 2
    val endThumb = touchWidth + startThumb
    // A press inside the span still misses if it is above the top, or if it is within 24dp of
    // centerRedOffset.x while no lower than thumbHeight; such presses move no thumb.
    return startThumb <= position.x &&
            position.x <= endThumb &&
            position.y >= 0f &&
            (abs(centerRedOffset.x - position.x) >= with(density) { 24.dp.toPx() } ||
                    position.y > with(density) { thumbHeight.toPx() })
}

internal fun Number.getToStringTime(): String {
    val builder = StringBuilder()
    val formatter = Formatter(builder, Locale.getDefault())
    var longToStringTime = this.toLong()
    // Unset time marker is shown as zero.
    if (longToStringTime == -9223372036854775807L) {
        longToStringTime = 0L
    }

    var sign = ""
    if (longToStringTime < 0) sign = "-"

    // Adding 500 rounds to the nearest second: 3,725,400 gives 3725 s, which becomes 1:02:05, and
    // 59,499 gives 59 s, which becomes 00:59.
    val totalSeconds = (abs(longToStringTime) + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    builder.setLength(0)

    // Hours appear only when nonzero, and -1500 prints as -00:02.
    return (if (hours > 0) formatter.format("%s%d:%02d:%02d", sign, hours, minutes, seconds)
    else formatter.format("%s%02d:%02d", sign, minutes, seconds)).toString()
}

/*
 * Draws a full-width audio track with a single cursor bar at the start of the cut range, and
 * routes taps through shared state. On every draw pass, the composable maps the valueRange
 * fractions onto the track width. It stores the two thumb offsets and a fresh tap handler in
 * remembered MutableState holders. A pointer-input coroutine, restarted when valueRange or the
 * remembered gesture block changes, passes those same holders to MediaRangeSelectorOutsideThumbClosure1x1x1, so tap
 * handling sees whatever the latest draw wrote. The small top-level accessors read and write these
 * holders.
 */
@Composable
fun OutsideThumb(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    progress : Float, color: Color,
    onSeek: (Long) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    cuttingRange: ClosedFloatingPointRange<Float>,
    trackHeight : Dp = 200.dp,
) {
    // Null until the first draw pass assigns a handler, so a tap that arrives before then finds no
    // handler here.
    var onTapState = remember { mutableStateOf<((Offset) -> Unit)?>(null) }
    val coroutine  = rememberCoroutineScope()
    val thumbsPositionState = remember { mutableStateOf<Pair<Offset, Offset>>(Pair(Offset.Zero, Offset.Zero)) }
    val offsetPositionState = remember { mutableStateOf<Offset>(Offset(0f, 0f)) }
    val isThumbsDragging = remember { mutableStateOf<Boolean>(false) }
    // The let binds tighter than +, so only 18.dp is converted to pixels before ThumbWidth is
    // added.
    val thumbsDistance = ThumbWidth.value + 18.dp.let { with(LocalDensity.current) { it.toPx() }}
    val centerDistance = ThumbWidth.value + 18.dp.let{ with(LocalDensity.current) { it.toPx() }}
    val centerCutDiameter = AudioCenterThumbHeight.let {with(LocalDensity.current) { it.toPx() } }
    val thumbThickness = 2.dp.let {with(LocalDensity.current) { it.toPx() } }

    // Recreated only when the pixel sizes change
    val onTap:  suspend PointerInputScope.() -> Unit = remember(centerCutDiameter, centerDistance, thumbsDistance) {
        {
            // Keying the remembered block on the pixel sizes keeps it identical across
            // recompositions, so pointerInput restarts its gesture loop only when those sizes or
            // valueRange change.
            awaitPointerEventScope(
                MediaRangeSelectorOutsideThumbClosure1x1x1(centerCutDiameter, centerDistance, thumbsDistance, offsetPositionState, thumbsPositionState, onTapState, isThumbsDragging)
            )
        }
    }


    // valueRange is used as fractions of the width, so values outside 0..1 put cut points beyond
    // the canvas edges. The drawn line is only thumbThickness long but centerCutDiameter thick,
    // giving a tall narrow bar centred on cutMin.
    Canvas(
        modifier
            .fillMaxWidth()
            .height(trackHeight)
            .pointerInput(valueRange, onTap),
        onDraw = {

            // In right-to-left layouts the track starts at the right edge
            val isRtl = layoutDirection == LayoutDirection.Rtl
            val sliderLeft = Offset(0f, center.y)
            val sliderRight = Offset(size.width, center.y)
            val sliderStart = if (isRtl) sliderRight else sliderLeft
            val sliderEnd = if (isRtl) sliderLeft else sliderRight



            // max cut point  for thumb2
            val cutMax = sliderStart + (sliderEnd - sliderStart) * valueRange.endInclusive
            // current cut point for thumb1
            val cutMin = sliderStart + (sliderEnd - sliderStart) * valueRange.start

            // x bounds of the cut range, smaller one first
            val cutStart1 : Float
            val cutStart2 : Float



            if (cutMin.x <= cutMax.x) {
                // In left-to-right layouts with start <= end this branch applies; for example,
                // width 1000 and range 0.2..0.8 give 200 and 800.
                cutStart1 = cutMin.x
                cutStart2 = cutMax.x
            } else {
                // With width 1000 and range 0.2..0.8 in a right-to-left layout, cutMin.x is 800
                // and cutMax.x is 200, so the swap still yields 200 then 800.
                cutStart1 = cutMax.x
                cutStart2 = cutMin.x
            }
            thumbsPositionState.value = Pair(  Offset(cutMin.x, center.y), Offset( cutMax.x, center.y))

                onTapState.value = MediaRangeSelectorOutsideThumbClosure2x1(cutStart1, cutStart2, isRtl, valueRange, coroutine, onSeek)

            //draw only one cursor line
            drawLine(
                color = color,
                start = cutMin.copy(x = cutMin.x - thumbThickness / 2),
                end = cutMin.copy(x = cutMin.x + thumbThickness / 2),
                strokeWidth = centerCutDiameter
            )

        }
    )
}

/**
 * Stores the latest pointer offset, which is read back through outsideThumbOffsetPosition.
 */
private fun setOutsideThumbOffsetPosition(offsetPositionState: MutableState<Offset>, offset: Offset) {
    offsetPositionState.value = offset
}

private fun outsideThumbThumbsDragging(isThumbsDragging: MutableState<Boolean>) = isThumbsDragging.value

/**
 * Returns the handler from the most recent draw pass, or null before the first one.
 */
internal fun outsideThumbOnTap(onTapState: MutableState<((Offset) -> Unit)?>) = onTapState.value

/**
 * First is the start thumb and second the end thumb, unsorted, so in right-to-left layouts first
 * has the larger x.
 */
internal fun outsideThumbThumbsPosition(thumbsPositionState: MutableState<Pair<Offset, Offset>>) = thumbsPositionState.value

internal fun outsideThumbOffsetPosition(offsetPositionState: MutableState<Offset>) = offsetPositionState.value

/**
 * Counterpart of outsideThumbThumbsDragging; both use the single flag remembered in OutsideThumb.
 */
internal fun setOutsideThumbThumbsDragging(isThumbsDragging: MutableState<Boolean>, dragging: Boolean) {
    isThumbsDragging.value = dragging
}

/*
 * Draws a playback marker, a vertical line with a dot at each end, over a range slider's track,
 * and attaches pointer handling to it. Each draw pass turns `sliderPositions.activeRange` into
 * pixel positions for the two range ends, taking RTL into account. It stores those positions, a
 * fresh tap handler and the marker offset in remembered state. The gesture loop reads the same
 * state holders, so input handling works from whatever the latest draw pass wrote.
 */
@Composable
fun CentralThumb(
    sliderPositions: SliderPositions,
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color,
    onSeek: (Long) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    cuttingRange: ClosedFloatingPointRange<Float>,
    thumbHeight: Dp,
    trackHeight: Dp,
) {
    // Starts as null and is replaced on every draw pass, so the gesture always calls the handler
    // built from the latest geometry.
    val onTap = remember { mutableStateOf<((Offset) -> Unit)?>(null) }
    // Holds the start and end thumb centres from the last draw pass, and is a pair of
    // `Offset.Zero` until the first one.
    val thumbsPositionState = remember { mutableStateOf(Pair(Offset.Zero, Offset.Zero)) }
    val offsetPosition = remember { mutableStateOf(Offset.Zero) }
    val coroutineScope = rememberCoroutineScope()
    // ThumbWidth is added as its raw value, not converted to pixels
    val thumbsDistance = with(LocalDensity.current) { 18.dp.toPx() } + ThumbWidth.value
    // Gives the same number as `thumbsDistance`, with the terms in the other order.
    val centerDistance = ThumbWidth.value + with(LocalDensity.current) { 18.dp.toPx() }
    val isDraggingState = remember { mutableStateOf(false) }
    val thumbHeightPx = with(LocalDensity.current) { thumbHeight.toPx() }
    // This 2dp pixel width sets both the marker line width and the radius of its end dots.
    val thumbWidth = with(LocalDensity.current) { 2.dp.toPx() }
    // The lambda is keyed on the three pixel values, so a density change rebuilds it. The state
    // holders are passed as objects, so the running loop sees later writes without restarting.
    val onGesture = remember<suspend PointerInputScope.() -> Unit>(
        thumbHeightPx,
        centerDistance,
        thumbsDistance
    ) {
        {
            awaitPointerEventScope(
                MediaRangeSelectorCentralThumbClosure1x1x1(
                    thumbHeightPx,
                    centerDistance,
                    thumbsDistance,
                    offsetPosition,
                    thumbsPositionState,
                    onTap,
                    isDraggingState
                )
            )
        }
    }
    // `pointerInput` restarts the gesture coroutine whenever `valueRange` or `onGesture` changes.
    // The caller's modifier is applied after the fixed width and height.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(trackHeight)
            .pointerInput(valueRange, onGesture)
            .then(modifier)
    ) {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val leftMiddlePoint = Offset(0f, center.y)
        val rightMiddlePoint = Offset(size.width, center.y)
        // In RTL the start is the right edge, so fraction 0 maps to `size.width`. For width 300
        // and range 0.2..0.6, LTR gives 60 and 180, while RTL gives 240 and 120.
        val start = if (isRtl) rightMiddlePoint else leftMiddlePoint
        val end = if (isRtl) leftMiddlePoint else rightMiddlePoint
        val minThumbsPosition = start.x + (end.x - start.x) * sliderPositions.activeRange.start
        val maxThumbsPosition = start.x + (end.x - start.x) * sliderPositions.activeRange.endInclusive
        // Sorting the ends gives the tap handler and the marker an ordered span whatever the
        // layout direction.
        val left = minOf(minThumbsPosition, maxThumbsPosition)
        val right = maxOf(minThumbsPosition, maxThumbsPosition)
        thumbsPositionState.value =
            Pair(Offset(minThumbsPosition, center.y), Offset(maxThumbsPosition, center.y))
        onTap.value = MediaRangeSelectorCentralThumbClosure2x1(
            left,
            right,
            isRtl,
            cuttingRange,
            coroutineScope,
            onSeek
        )
        offsetPosition.value = calculateOffsetPosition(
            progress,
            cuttingRange,
            left,
            right,
            thumbHeightPx,
            isRtl,
        )
        // Passes on the same offset that the line and dots below are drawn from.
        centerRedOffset = offsetPosition.value

        // Disegna la linea rossa
        drawRect(
            color = color,
            topLeft = Offset(
                offsetPosition.value.x - thumbWidth,
                offsetPosition.value.y - size.height / 2f
            ),
            size = Size(thumbWidth, size.height)
        )

        // Cerchio in basso (x - dimCerchio / 2, y + size.height / 2 - dimCerchio)
        drawCircle(
            color = color,
            center = Offset(
                offsetPosition.value.x - thumbWidth / 2,
                offsetPosition.value.y + size.height / 2 - thumbWidth
            ),
            radius = thumbWidth // Dimensione cerchio
        )

        // Cerchio in alto (x - dimCerchio / 2, y - size.height / 2 + dimCerchio)
        drawCircle(
            color = color,
            center = Offset(
                offsetPosition.value.x - thumbWidth / 2,
                offsetPosition.value.y - size.height / 2 + thumbWidth
            ),
            radius = thumbWidth // Dimensione cerchio
        )
    }
}

/*
 * Draws two Canvas-based parts of an audio range selector. The first is a 38 dp timeline strip,
 * whose drawing is handed to TimeLineDrawer along with cached tick fractions, a text measurer,
 * breakpoint times and a marker bitmap. The second is a track that paints only the parts outside
 * the selected range. The track maps the fractional activeRange of SliderPositions onto the canvas
 * width and mirrors it for right-to-left layouts.
 */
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
        // TimeLineDrawer is built again on each recomposition, so the returned draw lambda always
        // sees the current breakpoints and duration.
        Canvas(
            modifier = modifier
                .height(38.dp)
                .fillMaxWidth(),
            onDraw = TimeLineDrawer(
                tickFractions = tickFractions,
                textMeasurer = textMeasurer,
                breakpointTimes = breakpointTimes,
                audioDuration = audioDuration,
                contentColor = contentColor,
                bitmapMark = markerBitmap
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

/*
 * Draws a circular slider thumb that shows its own value as a label above it, and provides
 * geometry helpers for placing a thumb on a track and for describing a slider to accessibility
 * services. The thumb gathers interactions from a shared interaction source into a state list, and
 * shows a shadow while that list holds anything. calculateOffsetPosition turns a progress value
 * inside a cutting range into a horizontal pixel position, mirrored for right-to-left layouts. The
 * private scale and fraction helpers clamp to 0..1 before interpolating.
 */
@Composable
fun SegmentedAudioThumb(
    value: Float,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    colors: MediaSliderColors = MediaSliderDefaults.colors(MaterialTheme.colorScheme.primary),
    enabled: Boolean = true,
    formatValue: Boolean = true,
    thumbSize: DpSize = DpSize(26.dp, 26.dp),
) {
    // Remembered across recompositions and filled by the collector launched below; whether it is
    // empty alone decides between the 1.dp and 0.dp shadow.
    val interactions = remember { mutableStateListOf<Interaction>() }
    // Keyed on interactionSource, so passing a new source cancels the old collection and starts a
    // fresh one for the new source.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect(SegmentedAudioThumbCollector(interactions))
    }
    val elevation = if (interactions.isNotEmpty()) 1.dp else 0.dp
    // A disabled thumb never shows elevation, even while interactions are present.
    val elevation2 = if (!enabled) 0.dp else elevation

    val shapeThumb = CircleShape
    val textMeasurer = rememberTextMeasurer()
    val colorThumb = colors.thumbColor().value
    // Remembered on measurer, format flag, value and color, so the label-drawing lambda is rebuilt
    // only when one of them changes.
    val drawMesaurer: DrawScope.() -> Unit = remember(textMeasurer, formatValue, value, colorThumb) {
        {
            // With formatValue set, the text comes from getToStringTime; otherwise it is whole
            // seconds, truncated, so 12.7 becomes "12s".
            val textLayoutResult = textMeasurer.measure(
                text = if (formatValue) value.getToStringTime() else "${value.toInt()}s",
                style = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold)
            )

            // Centres the label horizontally on the thumb and lifts it above the top edge: a label
            // 20px tall gets its top at -10px minus 8dp, so it draws outside the thumb's own
            // bounds.
            drawText(
                textLayoutResult = textLayoutResult,
                color = colorThumb,
                topLeft = Offset(
                    x = center.x - textLayoutResult.size.width / 2,
                    y = -(textLayoutResult.size.height / 2) - 8.dp.toPx()
                )
            )
        }
    }
    Spacer(
        modifier = modifier
            .size(thumbSize)
            .indication(interactionSource, ripple(bounded = false, radius = (30.dp / 2)))
            .shadow(elevation2, shapeThumb, clip = false)
            .background(colorThumb, shapeThumb)
            .drawBehind(drawMesaurer),
    )
}

/**
 * Example: progress 15 in range 10..30 gives ratio 0.25; with offsets 0..200 that is x 50
 * left-to-right or 150 right-to-left. The result's y is always half the thumb height.
 */
fun calculateOffsetPosition(
    progress: Float,
    cuttingRange: ClosedFloatingPointRange<Float>,
    minOffset: Float,
    maxOffset: Float,
    thumbHeight: Float,
    isRightToLeft: Boolean,
): Offset {
    val total = cuttingRange.total
    val ratio = if (total == 0f) 0f else (progress - cuttingRange.start) / total
    val horizontal = if (isRightToLeft) {
        maxOffset - (ratio * (maxOffset - minOffset))
    } else {
        (ratio * (maxOffset - minOffset)) + minOffset
    }
    // Clamping keeps the thumb between the offsets when progress lies outside the cutting range.
    return Offset(
        horizontal.coerceIn(minOffset, maxOffset),
        thumbHeight / 2f
    )
}

val ClosedFloatingPointRange<Float>.total: Float
    get() = endInclusive - start

/**
 * For 3 steps this gives five fractions 0, 0.25, 0.5, 0.75, 1; zero steps yields an empty array
 * rather than just the two endpoints.
 */
fun stepsToTickFractions(steps: Int): FloatArray =
    if (steps == 0) FloatArray(0) else FloatArray(steps + 2) { it.toFloat() / (steps + 1) }

/**
 * Scale float value [x1] from an origin range ([a1], [b1]) to destination range ([a2], [b2]).
 */
private fun scale(a1: Float, b1: Float, x1: Float, a2: Float, b2: Float) =
    lerp(a2, b2, calcFraction(a1, b1, x1))

/**
 * Scale float range [x] from an origin range ([a1], [b1]) to destination range ([a2], [b2]).
 */
private fun scale(
    a1: Float,
    b1: Float,
    x: ClosedFloatingPointRange<Float>,
    a2: Float,
    b2: Float
) = scale(a1, b1, x.start, a2, b2)..scale(a1, b1, x.endInclusive, a2, b2)

/**
 * Calculate the 0..1 fraction that [pos] value represents between [a] and [b]
 */
private fun calcFraction(a: Float, b: Float, pos: Float) =
    (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)

/**
 * Marks the node disabled when needed, registers a set-progress action built by
 * SliderSemanticsValueChange with the value clamped into valueRange, then adds progress semantics
 * describing value, range and steps.
 */
private fun Modifier.sliderSemantics(
    value: Float,
    enabled: Boolean,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: (() -> Unit)? = null,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0
) = this
    .semantics(mergeDescendants = false) {
        if (!enabled) disabled()
        setProgress(
            action = SliderSemanticsValueChange(
                valueRange,
                steps,
                value.coerceIn(valueRange.start, valueRange.endInclusive),
                onValueChange,
                onValueChangeFinished
            )
        )
    }.progressSemantics(value, valueRange, steps)
