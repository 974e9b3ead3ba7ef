/*
 * Object whose invoke returns a new Boolean state starting false. The progress callback sets it to
 * true on its first update.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object VideoToAudioScreenVideoToAudioScreenShowLoadingDialogClosure2: () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

}
