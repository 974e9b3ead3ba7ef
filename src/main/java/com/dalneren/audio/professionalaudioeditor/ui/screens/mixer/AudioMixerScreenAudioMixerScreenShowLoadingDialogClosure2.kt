/*
 * Returns a new MutableState<Boolean> that starts false on each call, so the flag stays off until
 * someone sets it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AudioMixerScreenAudioMixerScreenShowLoadingDialogClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
