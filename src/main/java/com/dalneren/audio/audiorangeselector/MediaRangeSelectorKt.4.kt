/*
 * Draws a circular slider thumb that shows its own value as a label above it, and provides
 * geometry helpers for placing a thumb on a track and for describing a slider to accessibility
 * services. The thumb gathers interactions from a shared interaction source into a state list, and
 * shows a shadow while that list holds anything. calculateOffsetPosition turns a progress value
 * inside a cutting range into a horizontal pixel position, mirrored for right-to-left layouts. The
 * private scale and fraction helpers clamp to 0..1 before interpolating.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.audiorangeselector.utils.lerp
import kotlin.ranges.ClosedFloatingPointRange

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
        interactionSource.interactions.collect(interactionCollector(interactions))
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
            // With formatValue set, the text comes from toStringTime; otherwise it is whole
            // seconds, truncated, so 12.7 becomes "12s".
            val textLayoutResult = textMeasurer.measure(
                text = if (formatValue) value.toStringTime else "${value.toInt()}s",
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
            .indication(interactionSource, rememberRipple(bounded = false, radius = (30.dp / 2)))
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
    val ratio = (progress - cuttingRange.start) / total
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
 * sliderSemanticsAction with the value clamped into valueRange, then adds progress semantics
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
            action = sliderSemanticsAction(
                valueRange,
                steps,
                value.coerceIn(valueRange.start, valueRange.endInclusive),
                onValueChange,
                onValueChangeFinished
            )
        )
    }.progressSemantics(value, valueRange, steps)
