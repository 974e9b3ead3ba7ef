/*
 * Creates a new MutableLongState starting at -1 rather than zero on each call, independent of
 * earlier holders.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

internal object CompressorScreenConversionAudioDurationClosure2 : () -> MutableLongState {
    override operator fun invoke(): MutableLongState {
        return mutableLongStateOf(-1)
    }
}
