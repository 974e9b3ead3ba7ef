/*
 * Forwards each zoom value from the mixer UI unchanged to MixerViewModel.updateZoomLevel.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure6x2(
    private val mixerViewModel: MixerViewModel,
) : (Float) -> Unit {
    override fun invoke(zoom: Float) {
        mixerViewModel.updateZoomLevel(zoom)
    }
}
