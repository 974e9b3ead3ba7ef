/*
 * Sets the sample-rate description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x2x1(
    private val showSampleRateDescription: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSampleRateDescription.value = true
    }
}
