/*
 * Progress callback for a conversion. It copies each reported progress and remaining time into
 * shared states and opens the loading dialog on the first report.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class ConversorScreenConversorScreenClosure1x4(
    private val loadingProgressState: MutableFloatState,
    private val remainingTimeState: MutableLongState,
    private val showLoadingDialogState: MutableState<Boolean>,
    ) : (Float, Long) -> Unit {
    override fun invoke(
        progress: Float,
        remainingTime: Long,
    ) {
        loadingProgressState.floatValue = progress
        remainingTimeState.longValue = remainingTime
        // The guard writes the flag only when it is false. For updates (0.1, 5000) then (0.2,
        // 4000), the first opens the dialog and the second changes only the two numbers.
        if (!showLoadingDialogState.value) {
            showLoadingDialogState.value = true
        }
    }
}
