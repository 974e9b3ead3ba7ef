/*
 * A callback object that toggles mixer playback on the view model each time it is invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x3(private val mixerViewModel: MixerViewModel) : () -> Unit {
    override fun invoke() {
        mixerViewModel.togglePlayback()
    }

}
