/*
 * Callback that writes each reported playing state straight into the given Boolean state holder.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState

internal class EqualizerPlayingChange(
    private val isAudioPlaying: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        isAudioPlaying.value = value
    }
}
