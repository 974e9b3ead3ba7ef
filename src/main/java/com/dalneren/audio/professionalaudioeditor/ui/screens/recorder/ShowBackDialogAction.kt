/*
 * Callback that opens the back-confirmation dialog by setting its shared flag to true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState

private class ShowBackDialogAction(
    private val isShowBackDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isShowBackDialog.value = true
    }
}
