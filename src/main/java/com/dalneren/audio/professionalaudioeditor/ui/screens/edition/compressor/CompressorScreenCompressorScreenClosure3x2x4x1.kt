/*
 * Sets the estimate description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x4x1(
    private val showEstimateDescription: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showEstimateDescription.value = true
    }
}
