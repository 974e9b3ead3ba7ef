package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableIntState

internal class CompressorScreenConversionClosure7x1x3x3x3x1 (
    private val channels: Map<Int, Int>,
    private val key: Int,
    private val currentChannel: MutableIntState,

    ): () -> Unit {
    // Selects the channel count mapped to this option's key
    override operator fun invoke() {
        currentChannel.intValue = channels[key]!!
    }
}
