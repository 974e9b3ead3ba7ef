/*
 * Opens the back dialog by setting the shared flag to true; closing it is left to other holders of
 * that flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState

internal class AudioMixerScreenAudioMixerScreenClosure6x1x1(
    private val isShowBackDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowBackDialog.value = true
    }
}
