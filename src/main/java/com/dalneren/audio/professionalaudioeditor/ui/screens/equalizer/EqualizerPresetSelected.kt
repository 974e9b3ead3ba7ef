/*
 * Applies a built-in preset picked by its index. The Int is narrowed with toShort, so 32768 would
 * arrive as -32768.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerBandsPreset

internal class EqualizerPresetSelected(
    private val viewModelEqualizer: EqualizerViewModel
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModelEqualizer.setEqParameter(null, value.toShort(), EqualizerBandsPreset.BUILT_IN)
    }
}
