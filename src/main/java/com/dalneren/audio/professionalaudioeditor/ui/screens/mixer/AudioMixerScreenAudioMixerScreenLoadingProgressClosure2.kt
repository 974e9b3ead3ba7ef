/*
 * Returns a new MutableFloatState starting at 0f on each call, so the object itself holds no
 * shared progress value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object AudioMixerScreenAudioMixerScreenLoadingProgressClosure2 : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
