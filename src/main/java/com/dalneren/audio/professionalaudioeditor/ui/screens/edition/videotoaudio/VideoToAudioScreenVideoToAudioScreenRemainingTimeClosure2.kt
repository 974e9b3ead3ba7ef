/*
 * Object whose invoke returns a new MutableLongState starting at 0L on every call, holding the
 * remaining time.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

object VideoToAudioScreenVideoToAudioScreenRemainingTimeClosure2: () -> MutableLongState {
    override fun invoke(): MutableLongState {
        return mutableLongStateOf(0L)
    }

}
