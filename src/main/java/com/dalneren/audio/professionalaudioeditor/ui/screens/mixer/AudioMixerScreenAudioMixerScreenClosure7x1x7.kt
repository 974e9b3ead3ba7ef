/*
 * Adapts MixerViewModel to a (Long, Float, Float) callback that forwards the track id, startTime
 * and endTime unchanged to onTrackTrimChange.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x7(
    private val viewModel: MixerViewModel
) : (Long, Float, Float) -> Unit {
    override fun invoke(trackId: Long, startTime: Float, endTime: Float) =
        viewModel.onTrackTrimChange(trackId, startTime, endTime)
}
