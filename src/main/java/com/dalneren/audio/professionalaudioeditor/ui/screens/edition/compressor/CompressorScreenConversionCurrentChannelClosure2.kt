/*
 * Creates a new MutableIntState starting at the final entry of AUDIO_CHANNEL, which is looked up
 * on each call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object CompressorScreenConversionCurrentChannelClosure2 : () -> MutableIntState {
    override operator fun invoke(): MutableIntState {
        return mutableIntStateOf(AUDIO_CHANNEL.last())
    }
}
