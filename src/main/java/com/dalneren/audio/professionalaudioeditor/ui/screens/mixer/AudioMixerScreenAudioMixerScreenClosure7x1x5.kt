/*
 * Adapts MixerViewModel to a (Long, Float, Float) callback that passes the track id, x and y
 * unchanged to onTrackDragEnd.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x5(
    private val viewModel: MixerViewModel
) : (Long, Float, Float) -> Unit {
    override fun invoke(trackId: Long, x: Float, y: Float) =
        viewModel.onTrackDragEnd(trackId, x, y)
}
