/*
 * Factory that creates a new long state at 0L, the starting value for the remaining time.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

object CompressorScreenCompressorScreenRemainingTimeClosure2 : () -> MutableLongState {
    override fun invoke(): MutableLongState {
        return mutableLongStateOf(0L)
    }
}
