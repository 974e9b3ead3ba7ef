/*
 * Forwards a volume value to MixerViewModel.updateTrackVolume. No track id is passed, so the view
 * model decides which track it applies to.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x14x2(
    private val mixerViewModel: MixerViewModel
) : (Float) -> Unit {
    override fun invoke(volume: Float) {
        mixerViewModel.updateTrackVolume(volume)
    }
}
