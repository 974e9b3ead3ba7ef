/*
 * Sets the volume description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x5x1(
    private val showVolumeDescription: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showVolumeDescription.value = true
    }
}
