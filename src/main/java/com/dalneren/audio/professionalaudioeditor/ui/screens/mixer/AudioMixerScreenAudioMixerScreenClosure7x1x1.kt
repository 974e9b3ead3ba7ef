/*
 * Forwards a track's id and new position from the timeline to MixerViewModel.updateTrackPosition
 * unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x1(
    private val mixerViewModel: MixerViewModel,
) : (Long, Float) -> Unit {
    override fun invoke(trackId: Long, position: Float) {
        mixerViewModel.updateTrackPosition(trackId, position)
    }
}
