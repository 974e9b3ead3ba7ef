package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Positions of a slider: the active range and the ticks as 0..1 fractions of the track, and, for
 * a single-value slider, its raw [value].
 */
class SliderPositions(
    initialActiveRange: ClosedFloatingPointRange<Float> = 0f..1f,
    initialTickFractions: FloatArray = floatArrayOf()
) {
    /** Builds the positions of a single-value slider at [value] inside [valueRange]. */
    constructor(value: Float, valueRange: ClosedFloatingPointRange<Float>) : this(
        0f..(if (valueRange.total == 0f) 0f else ((value - valueRange.start) / valueRange.total).coerceIn(0f, 1f))
    ) {
        this.value = value
    }

    var activeRange: ClosedFloatingPointRange<Float> by mutableStateOf(initialActiveRange)

    var tickFractions: FloatArray by mutableStateOf(initialTickFractions)

    var value: Float by mutableFloatStateOf(0f)
}
