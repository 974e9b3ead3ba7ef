/*
 * Stores the new bass slider value. It then scales that value with calculateShort over
 * getBassRange and passes the result to setBassStrength along with true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState

internal class EqualizerBassValueChange(
    private val viewModelEqualizer: EqualizerViewModel,
    private val bassValue: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        bassValue.floatValue = value
        viewModelEqualizer.setBassStrength(BassRange.calculateShort(bassValue.floatValue), true)
    }
}
