/*
 * Takes progress and remaining seconds from a running process and writes them into Compose state
 * that the loading dialog reads.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class EqualizerProgressUpdate(
    private val loadingProgress: MutableFloatState,
    private val remainingTime: MutableLongState,
    private val showLoadingDialog: MutableState<Boolean>
) : (Float, Long) -> Unit {
    override fun invoke(progress: Float, remainingS: Long) {
        loadingProgress.floatValue = progress
        remainingTime.longValue = remainingS
        // Any update reopens the dialog if something has set it to false; when it is already true
        // the write is skipped.
        if(!showLoadingDialog.value) {
            showLoadingDialog.value = true
        }
    }
}
