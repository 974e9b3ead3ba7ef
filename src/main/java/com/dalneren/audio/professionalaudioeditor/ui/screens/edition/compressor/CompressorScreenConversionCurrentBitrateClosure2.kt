/*
 * Creates a new MutableIntState starting at 0 on every call, independent of holders returned by
 * earlier calls.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object CompressorScreenConversionCurrentBitrateClosure2 : () -> MutableIntState {
    override operator fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
