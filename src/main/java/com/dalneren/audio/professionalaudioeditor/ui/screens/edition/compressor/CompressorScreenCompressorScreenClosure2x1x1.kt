/*
 * Sets the back-confirmation dialog flag to true so the screen shows that dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure2x1x1(
    private val isShowBackDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowBackDialog.value = true
    }
}
