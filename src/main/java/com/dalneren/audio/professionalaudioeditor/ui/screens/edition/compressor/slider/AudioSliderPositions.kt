package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

/**
 * Where the thumb of a [UnitSlider] stands ([positionFraction]), its ticks and its active range,
 * all as 0..1 fractions of the track.
 */
class AudioSliderPositions(
    val positionFraction: Float,
    val tickFractions: FloatArray,
    val activeRange: ClosedFloatingPointRange<Float> = 0f..positionFraction,
)
