/*
 * Sets the bitrate description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x1x1(
    private val showBitrateDescription: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBitrateDescription.value = true
    }
}
