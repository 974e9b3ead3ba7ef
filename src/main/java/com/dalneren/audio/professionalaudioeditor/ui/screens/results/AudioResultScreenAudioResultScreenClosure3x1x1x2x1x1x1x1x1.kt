/*
 * Click handler that only raises the shared rename-dialog flag by setting it to true; it never
 * lowers it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.runtime.MutableState

class AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x1x1x1(
    private val showRenameDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRenameDialogState.value = true
    }
}
