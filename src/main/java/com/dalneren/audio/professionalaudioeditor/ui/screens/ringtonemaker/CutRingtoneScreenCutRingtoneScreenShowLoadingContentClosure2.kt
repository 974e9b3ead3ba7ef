/*
 * Creates a new observable Boolean state on every call that starts at true, unlike the other
 * Boolean state factories here, which start at false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CutRingtoneScreenCutRingtoneScreenShowLoadingContentClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }

}
