/*
 * Click callback that sets the format-description dialog flag to true. Nothing here resets it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState

class VideoToAudioScreenVideoToAudioScreenClosure3x2x1x1(private val showFormatDescriptionDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showFormatDescriptionDialog.value = true
    }

}
