/*
 * Returns a new MutableLongState set to 0L on each call, so the singleton object holds no state
 * itself.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object AudioMixerScreenAudioMixerScreenRemainingTimeClosure2 : () -> MutableLongState {
    override fun invoke(): MutableLongState = mutableLongStateOf(0L)
}
