/*
 * Creates a long state for the remaining time that starts at zero. Each call returns a new state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object CutterScreenCutterScreenRemainingTimeClosure2 :
    () -> MutableLongState {
    override fun invoke(): MutableLongState {
        return mutableLongStateOf(0L)
    }
}
