/*
 * Click callback that sets the volume-description flag to true. Nothing here resets it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState

class VideoToAudioScreenVideoToAudioScreenClosure3x2x2x1(private val showVolumeDescription: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showVolumeDescription.value = true
    }

}
