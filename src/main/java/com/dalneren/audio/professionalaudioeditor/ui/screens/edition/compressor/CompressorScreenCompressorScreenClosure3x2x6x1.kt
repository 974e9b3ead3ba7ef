/*
 * Sets the audio-speed description flag to true so its explanation is shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState

class CompressorScreenCompressorScreenClosure3x2x6x1(
    private val showAudioSpeedDescription: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAudioSpeedDescription.value = true
    }
}
