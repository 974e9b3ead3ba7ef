/*
 * Cancel handler that asks the view model to cancel its running process and then clears the shared
 * flag, so the loading dialog is hidden once cancellation is requested.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

// ========== EqualizerScreen.kt  ==========
// Estrazione componenti lambda e composable

internal class EqualizerCancelAction(
    private val viewModel: AppViewModel,
    private val showLoadingDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelProcess()
        showLoadingDialog.value = false
    }
}
