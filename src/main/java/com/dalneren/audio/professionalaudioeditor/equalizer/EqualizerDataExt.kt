package com.dalneren.audio.professionalaudioeditor.equalizer

import android.media.audiofx.Equalizer
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerBandsPreset
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerData
import kotlinx.collections.immutable.toImmutableList

fun EqualizerData.Companion.fromEqualizer(
    eq: Equalizer,
    bandLevels: List<Short>?,
    currentPreset: Short,
    currentParameter: EqualizerBandsPreset
): EqualizerData {
    val lowerEqualizerBandLevels = eq.bandLevelRange[0]
    val upperEqualizerBandLevels = eq.bandLevelRange[1]
    val bandsLevels = when (currentParameter) {
        EqualizerBandsPreset.CUSTOM -> bandLevels!!
        else -> (0 until eq.numberOfBands).map { bandNumber -> eq.getBandLevel(bandNumber.toShort()) }
    }.toImmutableList()
    val presets: List<String> =
        (0 until eq.numberOfPresets).map { i -> eq.getPresetName(i.toShort()) }
    val currPreset: Short = when (currentParameter) {
        EqualizerBandsPreset.CUSTOM -> -1
        else -> currentPreset
    }
    val bands = (0 until eq.numberOfBands).map { eq.getCenterFreq(it.toShort()) }
    val isFlat = currentPreset == 0.toShort()
    return EqualizerData(
        lowerEqualizerBandLevels = lowerEqualizerBandLevels,
        upperEqualizerBandLevels = upperEqualizerBandLevels,
        bandLevels = bandsLevels,
        presets = presets,
        currentPreset = currPreset,
        centerFrequencies = bands,
        equalizerBandsPreset = currentParameter,
        isFlat = isFlat
    )
}
