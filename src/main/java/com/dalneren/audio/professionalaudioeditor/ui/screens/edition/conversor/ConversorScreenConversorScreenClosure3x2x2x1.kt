/*
 * Callback that opens the error dialog by setting its flag to true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState

internal class ConversorScreenConversorScreenClosure3x2x2x1(
    private val showErrorDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showErrorDialogState.value = true
    }
}
