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
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
    var startThumbWidth by remember { mutableStateOf(ThumbWidth.value) }
    var endThumbWidth by remember { mutableStateOf(ThumbWidth.value) }
    var bothThumbWidth by remember { mutableStateOf(0) }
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
            rawOffsetEnd.value = scaleToOffset(valueRange, minPx, maxPx, value.endInclusive)
            // The unsnapped sum stays in rawOffsetStart, so small drag steps keep adding up until
            // they reach the next tick.
            val startPx = snapValueToTick(rawOffsetStart.value.coerceIn(minPx, rawOffsetEnd.value), tickFractions, minPx, maxPx)
            startPx..rawOffsetEnd.value
        } else {
            // Mirror case for the end thumb, clamped between the start offset and maxPx.
            direct = ThumbDirection.ENDTHUMB
            rawOffsetEnd.value += offset
            rawOffsetStart.value = scaleToOffset(valueRange, minPx, maxPx, value.start)
            val endPx = snapValueToTick(rawOffsetEnd.value.coerceIn(rawOffsetStart.value, maxPx), tickFractions, minPx, maxPx)
            rawOffsetStart.value..endPx
        }
        val newVal = scaleToUserValue(valueRange, minPx, maxPx, newValue)
        onValueChangeState.value.invoke(newVal, direct)
        Unit
    }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val density = LocalDensity.current
    val press = rangeSliderPressDragModifier(
        Modifier,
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
                rawOffsetStart.value = scaleToOffset(valueRange, minPx, maxPx, value.start)
                rawOffsetEnd.value = scaleToOffset(valueRange, minPx, maxPx, value.endInclusive)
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
        launch(Dispatchers.IO) {
            val maxPx = max(bothThumbWidth - (endThumbWidth / 2f), 0F)
            val minPx = min(startThumbWidth / 2f, maxPx)
            rawOffsetStart.value = scaleToOffset(valueRange, minPx, maxPx, value.start)
            rawOffsetEnd.value = scaleToOffset(valueRange, minPx, maxPx, value.endInclusive)
        }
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
