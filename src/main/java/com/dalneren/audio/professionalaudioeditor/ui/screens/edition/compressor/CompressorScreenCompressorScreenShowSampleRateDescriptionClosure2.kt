/*
 * Each invocation yields a new MutableState<Boolean> set to false, so sharing requires passing the
 * same returned instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CompressorScreenCompressorScreenShowSampleRateDescriptionClosure2 : () -> MutableState<Boolean> {
    override operator fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
