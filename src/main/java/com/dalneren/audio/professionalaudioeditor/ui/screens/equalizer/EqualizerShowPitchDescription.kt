/*
 * Shows the pitch description by setting the shared flag to true; it never sets it back to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState

internal class EqualizerShowPitchDescription(
    private val showDescriptionPicth: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDescriptionPicth.value = true
    }
}
