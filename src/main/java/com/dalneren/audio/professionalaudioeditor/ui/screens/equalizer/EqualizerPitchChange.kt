/*
 * Passes the pitch slider value straight to the view model's pitch property, without clamping.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

internal class EqualizerPitchChange(
    private val viewModelEqualizer: EqualizerViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        viewModelEqualizer.setPitch(value)
    }
}
