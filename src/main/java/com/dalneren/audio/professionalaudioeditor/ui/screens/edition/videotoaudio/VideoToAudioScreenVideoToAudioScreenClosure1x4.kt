/*
 * Progress callback that copies each reported progress value and remaining time into Compose
 * state, and makes sure the loading dialog is showing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class VideoToAudioScreenVideoToAudioScreenClosure1x4(private val loadingProgress: MutableFloatState, private val remainingTime: MutableLongState, private val showLoadingDialog: MutableState<Boolean>): (Float, Long) -> Unit {
    override fun invoke(progress: Float, remaining: Long) {
        loadingProgress.floatValue = progress
        remainingTime.longValue = remaining
        // The check skips writing true when the dialog is already shown. Later calls only refresh
        // the two values, and this callback never hides the dialog.
        if(!showLoadingDialog.value) {
            showLoadingDialog.value = true
        }
    }

}
