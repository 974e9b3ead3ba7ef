/*
 * Lists the PresetReverb constants in one fixed order so callers can index them, with
 * presetsNumber giving the array length of seven.
 */
package com.dalneren.audio.professionalaudioeditor.equalizer.eq

import android.media.audiofx.PresetReverb

object PresetReverbPresets {
    val presets = arrayOf(
        PresetReverb.PRESET_NONE,
        PresetReverb.PRESET_SMALLROOM,
        PresetReverb.PRESET_MEDIUMROOM,
        PresetReverb.PRESET_LARGEROOM,
        PresetReverb.PRESET_MEDIUMHALL,
        PresetReverb.PRESET_LARGEHALL,
        PresetReverb.PRESET_PLATE
    )

    val presetsNumber = presets.size
}
