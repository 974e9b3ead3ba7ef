/*
 * Toggles bass. The enabled flag is stored first. Enabling sends the current slider value scaled
 * with calculateShort, and disabling sends 0 with false. The slider value is left untouched, so
 * enabling again restores the earlier strength.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class EqualizerBassEnabledChange(
    private val viewModelEqualizer: EqualizerViewModel,
    private val enabledBass: MutableState<Boolean>,
    private val bassValue: MutableFloatState
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        enabledBass.value = value
        if(value) {
            viewModelEqualizer.setBassStrength(BassRange.calculateShort(bassValue.floatValue), true)
        } else {
            viewModelEqualizer.setBassStrength(0, false)
        }
    }
}
