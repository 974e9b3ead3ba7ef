/*
 * Callback that opens the discard-confirmation dialog by setting its shared flag to true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState

internal class ShowDiscardDialogAction(
    private val showDiscardDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showDiscardDialog.value = true
    }
}
