/*
 * Shows the speed description by setting the shared flag to true; it never sets it back to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState

internal class EqualizerShowSpeedDescription(
    private val showDescriptionSpeed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDescriptionSpeed.value = true
    }
}
