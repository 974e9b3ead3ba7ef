/*
 * Holds the helpers behind a range slider: accessors for float and int Compose states, conversions
 * between user values and pixel offsets, snapping to tick marks, and the thumb icon. Both
 * conversions delegate to scale, swapping which bounds count as source and which as target.
 * Snapping works in pixel space, so offsets are mapped before snapping.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.audiorangeselector.utils.lerp
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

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
