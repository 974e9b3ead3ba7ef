/*
 * Progress callback for mixing. It copies each reported progress fraction and remaining time into
 * Compose state and makes sure the loading dialog is visible.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class AudioMixerScreenAudioMixerScreenClosure3x4(
    private val loadingProgress: MutableFloatState,
    private val remainingTime: MutableLongState,
    private val showLoadingDialog: MutableState<Boolean>,
) : (Float, Long) -> Unit {
    override fun invoke(progress: Float, time: Long) {
        loadingProgress.floatValue = progress
        remainingTime.longValue = time
        // The dialog is opened on the first report, and later reports only refresh the numbers
        // without writing the flag again.
        if (!showLoadingDialog.value) {
            showLoadingDialog.value = true
        }
    }
}
