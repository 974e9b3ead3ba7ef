/*
 * Sets the audio-channel description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x3x1(
    private val showAudioChanneleDescription: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAudioChanneleDescription.value = true
    }
}
