/*
 * Adapts MixerViewModel to a (Long, Boolean) callback that passes the track id and the
 * isPointerEvent flag unchanged to onTrackClick.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x9(
    private val viewModel: MixerViewModel
) : (Long, Boolean) -> Unit {
    override fun invoke(trackId: Long, isPointerEvent: Boolean) =
        viewModel.onTrackClick(trackId, isPointerEvent)
}
