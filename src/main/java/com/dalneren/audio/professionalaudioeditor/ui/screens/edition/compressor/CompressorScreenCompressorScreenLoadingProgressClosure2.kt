/*
 * Factory that creates a new float state at 0f, the starting value for the loading progress.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

object CompressorScreenCompressorScreenLoadingProgressClosure2 : () -> MutableFloatState {
    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0f)
    }
}
