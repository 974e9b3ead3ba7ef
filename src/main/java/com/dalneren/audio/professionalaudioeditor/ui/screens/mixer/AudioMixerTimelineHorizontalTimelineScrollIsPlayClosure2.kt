/*
 * Factory for a play flag: each call returns a new observable Boolean state set to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AudioMixerTimelineHorizontalTimelineScrollIsPlayClosure2 : Function0<MutableState<Boolean>> {
  public override operator fun invoke(): MutableState<Boolean> {
    return mutableStateOf(false)
  }
}
