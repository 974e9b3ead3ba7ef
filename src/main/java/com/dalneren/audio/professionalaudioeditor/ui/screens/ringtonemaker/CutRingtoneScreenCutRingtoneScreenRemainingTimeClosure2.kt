/*
 * Creates a new observable long state starting at 0 on every call, using Compose's primitive long
 * state to avoid boxing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object CutRingtoneScreenCutRingtoneScreenRemainingTimeClosure2 : () -> MutableLongState {
    override fun invoke(): MutableLongState {
        return mutableLongStateOf(0L)
    }

}
