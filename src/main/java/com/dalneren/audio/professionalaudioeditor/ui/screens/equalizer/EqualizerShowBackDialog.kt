/*
 * Opens the back dialog by setting the shared Compose flag to true; it never sets it back to
 * false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState

internal class EqualizerShowBackDialog(
    private val isShowBackDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowBackDialog.value = true
    }
}
