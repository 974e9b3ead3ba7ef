/*
 * Passes the speed slider value straight to the view model's speed property, without clamping.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

internal class EqualizerSpeedChange(
    private val viewModelEqualizer: EqualizerViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        viewModelEqualizer.setSpeed(value)
    }
}
