/*
 * Callback that sets the back-dialog flag to true. Nothing here ever sets it back to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState

class VideoToAudioScreenVideoToAudioScreenClosure2x1x1(private val isShowBackDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        isShowBackDialog.value = true
    }

}
