/*
 * Creates a new observable Boolean state starting at false on every call, and each call returns a
 * separate instance rather than a shared one.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CutRingtoneScreenCutRingtoneScreenShowLoadingDialogClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

}
