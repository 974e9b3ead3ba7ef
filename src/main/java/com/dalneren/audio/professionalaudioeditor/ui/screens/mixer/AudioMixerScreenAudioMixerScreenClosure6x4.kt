/*
 * Redo button handler that delegates the whole operation to MixerViewModel.redo.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure6x4(
    private val mixerViewModel: MixerViewModel
) : () -> Unit {
    override fun invoke() {
        mixerViewModel.redo()
    }
}
