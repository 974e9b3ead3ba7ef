/*
 * Builds a Material 3 Slider whose thumb and track come from AudioSliderDefaults, and labels both
 * by a Units value. On each track draw, the slider's value becomes a 0..1 fraction, and the tick
 * values become evenly spread tick fractions; both are packed into AudioSliderPositions for the
 * track. trackCanvas draws the same track and ticks straight into a DrawScope through TrackDrawer,
 * outside any Slider. formatTextDraw turns a tick value into its unit-labelled text.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.dp

/**
 * Track thickness of 4 dp, internal so other code in the module can share it.
 */
internal val TrackHeight = 4.dp
/**
 * Tick mark size of 2 dp, internal like the track height.
 */
internal val TickSize = 2.dp

/**
 * Slider whose thumb and ticks are labelled by [unit]; [values] are the values shown at the ticks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnitSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    unit: Units = Units.NONE,
    values: List<Float> = emptyList(),
    colors: AudioSliderColors = AudioSliderDefaults.colors(),
) {
    // Remembered so that the Slider and the custom thumb share one source across recompositions. A
    // new source on every recomposition would lose press and drag state between them.
    val interactionSource = remember { MutableInteractionSource() }
    // The track lambda turns the state value into a fraction of the range, clamped to 0..1 and set
    // to 0 for an empty range. For example, range 8000..48000 with value 16000 gives 0.2. Ticks
    // come from values.size: five values give 0, 0.25, 0.5, 0.75 and 1, one value gives [0], and
    // none gives an empty array.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        interactionSource = interactionSource,
        thumb = {
            AudioSliderDefaults.Thumb(
                value = value,
                units = unit,
                interactionSource = interactionSource,
                colors = colors,
                enabled = enabled,
            )
        },
        track = { state ->
            val span = state.valueRange.endInclusive - state.valueRange.start
            val fraction = if (span == 0f) 0f else ((state.value - state.valueRange.start) / span).coerceIn(0f, 1f)
            AudioSliderDefaults.Track(
                sliderPositions = AudioSliderPositions(fraction, tickFractions(values.size)),
                colors = colors,
                enabled = enabled,
                units = unit,
                ticks = values,
            )
        },
    )
}

/** Linear interpolation between [start] and [stop] by [fraction]. */
fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction

/** [count] evenly spread fractions from 0 to 1. */
private fun tickFractions(count: Int): FloatArray =
    FloatArray(count) { if (count > 1) it / (count - 1f) else 0f }

/** Draws the track and the labelled ticks of a [UnitSlider] with the thumb at [positionFraction]. */
internal fun DrawScope.trackCanvas(
    trackColor: Color,
    units: Units,
    ticks: List<Float>,
    positionFraction: Float,
    textMeasurer: TextMeasurer,
    normal: String,
    inactiveTickColor: Color,
    activeTickColor: Color,
    tickTextColor: Color,
) {
    // Each colour is wrapped in a new state holder on every call, and the drawer is applied at
    // once to this DrawScope. Tick positions are spread evenly by the number of ticks.
    TrackDrawer(
        inactiveTrackColor = mutableStateOf(trackColor),
        units = units,
        ticks = ticks,
        sliderPositions = AudioSliderPositions(positionFraction, tickFractions(ticks.size)),
        textMeasurer = textMeasurer,
        normal = normal,
        inactiveTickColor = mutableStateOf(inactiveTickColor),
        activeTickColor = mutableStateOf(activeTickColor),
        textTrackColor = mutableStateOf(tickTextColor),
    ).invoke(this)
}

/** The label of a tick: sampling rates in kHz, bit rates in kb/s, volume in dB, else a speed factor. */
internal fun formatTextDraw(value: Float, units: Units?): String {
    // Sampling and bit rates are divided by 1000 first. A trailing ".0" is then dropped, so 48000
    // gives "48" while 44100 keeps "44.1".
    val text = when (units) {
        Units.SAMPLING_RATES, Units.BIT_RATE -> (value / 1000f).toString()
        else -> value.toString()
    }.removeSuffix(".0")
    // Examples: 44100 with SAMPLING_RATES gives "44.1kHz", 128000 with BIT_RATE gives "128k", -3
    // with VOLUME gives "-3dB", and 1.5 with NONE or null gives "1.5x".
    return when (units) {
        Units.SAMPLING_RATES -> "${text}kHz"
        Units.BIT_RATE -> "${text}k"
        Units.VOLUME -> "${text}dB"
        else -> "${text}x"
    }
}
