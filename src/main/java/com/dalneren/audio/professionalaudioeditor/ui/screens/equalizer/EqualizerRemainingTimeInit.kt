/*
 * Factory for remember that creates a new long state starting at 0L.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object EqualizerRemainingTimeInit : () -> MutableLongState {
    override fun invoke(): MutableLongState = mutableLongStateOf(0L)
}
