/*
 * Callback that opens the description dialog by setting its flag to true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState

internal class ConversorScreenConversorScreenClosure3x2x1x1(
    private val showDescriptionDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDescriptionDialogState.value = true
    }
}
