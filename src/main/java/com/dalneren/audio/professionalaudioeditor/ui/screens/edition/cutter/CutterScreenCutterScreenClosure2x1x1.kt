/*
 * Invoking this sets isShowBackDialog to true, which opens the back dialog's state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableState

internal class CutterScreenCutterScreenClosure2x1x1(
    private val isShowBackDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isShowBackDialog.value = true
    }
}
