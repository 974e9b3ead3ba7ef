/*
 * A reusable callback object that forwards a tapped track id, or null, to the mixer view model's
 * volume panel toggle.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x2(private val mixerViewModel: MixerViewModel) : (Long?) -> Unit {
    override fun invoke(trackId: Long?) {
        mixerViewModel.toggleVolumePanel(trackId)
    }
}
