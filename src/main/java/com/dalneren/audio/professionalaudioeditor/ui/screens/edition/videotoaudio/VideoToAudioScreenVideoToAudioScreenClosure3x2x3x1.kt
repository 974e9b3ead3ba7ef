/*
 * Callback that sets the error-dialog flag to true. Nothing here sets it back to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState

class VideoToAudioScreenVideoToAudioScreenClosure3x2x3x1(private val showErrorDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showErrorDialog.value = true
    }

}
