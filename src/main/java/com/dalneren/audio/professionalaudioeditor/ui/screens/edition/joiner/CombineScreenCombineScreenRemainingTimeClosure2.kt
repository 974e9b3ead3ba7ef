/*
 * Creates a new long state starting at 0L. Each call returns its own instance, so no state is
 * shared between calls.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object CombineScreenCombineScreenRemainingTimeClosure2 : () -> MutableLongState {

    override fun invoke(): MutableLongState {
        return mutableLongStateOf(0L)
    }
}
