/*
 * Factory for remember that returns a new Boolean state starting at false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EqualizerShowLoadingDialogInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
