/*
 * Converts between an Android Equalizer and EqualizerData. fromEqualizer reads the device's level
 * range, band centre frequencies and preset names into a snapshot, and usePreset pushes custom
 * levels or a built-in preset back onto the equalizer. In both directions the EqualizerBandsPreset
 * value decides whether band levels come from the caller's list or from the equalizer itself.
 */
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
        // For CUSTOM the caller must pass a non-null list, or this line throws.
        EqualizerBandsPreset.CUSTOM -> bandLevels!!
        else -> (0 until eq.numberOfBands).map { bandNumber -> eq.getBandLevel(bandNumber.toShort()) }
    }.toImmutableList()
    val presets: List<String> =
        (0 until eq.numberOfPresets).map { i -> eq.getPresetName(i.toShort()) }
    val currPreset: Short = when (currentParameter) {
        // -1 records that no built-in preset is active while custom levels are in use.
        EqualizerBandsPreset.CUSTOM -> -1
        else -> currentPreset
    }
    val bands = (0 until eq.numberOfBands).map { eq.getCenterFreq(it.toShort()) }
    // Preset index 0 counts as flat, and the check uses the caller's index rather than currPreset.
    val isFlat = currentPreset == 0.toShort()
    return EqualizerData(
        minBandLevel = lowerEqualizerBandLevels,
        maxBandLevel = upperEqualizerBandLevels,
        bandLevels = bandsLevels,
        presets = presets,
        currentPreset = currPreset,
        bandFrequencies = bands,
        bandsPreset = currentParameter,
        isNormalPreset = isFlat
    )
}

/** Applies the levels for CUSTOM or the built-in preset for BUILT_IN; NIL leaves the equalizer as it is. */
fun Equalizer.usePreset(parameter: EqualizerBandsPreset, bandLevels: List<Short>?, preset: Short) {
    when (parameter) {
        // Levels are applied by list position, so entry i sets band i.
        EqualizerBandsPreset.CUSTOM -> bandLevels?.forEachIndexed { band, level -> setBandLevel(band.toShort(), level) }
        EqualizerBandsPreset.BUILT_IN -> usePreset(preset)
        EqualizerBandsPreset.NIL -> Unit
    }
}
