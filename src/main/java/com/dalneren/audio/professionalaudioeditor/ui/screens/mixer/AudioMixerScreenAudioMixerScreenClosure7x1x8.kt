/*
 * Adapts MixerViewModel to a five-argument callback that forwards the track id, then oldStart,
 * oldEnd, newStart and newEnd in that order, to onTrackTrimEnd.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x8(
    private val viewModel: MixerViewModel
) : (Long, Float, Float, Float, Float) -> Unit {
    override fun invoke(
        trackId: Long,
        oldStart: Float,
        oldEnd: Float,
        newStart: Float,
        newEnd: Float
    ) = viewModel.onTrackTrimEnd(trackId, oldStart, oldEnd, newStart, newEnd)
}
