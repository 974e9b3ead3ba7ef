/*
 * Receives progress reports from the compression, storing each progress value and remaining-time
 * estimate in Compose state and opening the loading dialog on the first report.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure1x4(
    private val loadingProgress: MutableFloatState,
    private val remainingTime: MutableLongState,
    private val showLoadingDialog: MutableState<Boolean>,
) : (Float, Long) -> Unit {
    override fun invoke(progress: Float, estimatedTimeRemaining: Long) {
        loadingProgress.floatValue = progress
        remainingTime.longValue = estimatedTimeRemaining
        val hasActiveLoadingDialog = showLoadingDialog.value
        // Writes only while the dialog is hidden, so a report of (0.1, 5000) opens it and later
        // reports just update the two values.
        if (!hasActiveLoadingDialog) showLoadingDialog.value = true
    }
}
