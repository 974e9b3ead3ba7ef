/*
 * Adapts MixerViewModel to a no-argument callback that only calls onTrackTrimStart, with no track
 * id or position passed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x6(
    private val viewModel: MixerViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onTrackTrimStart()
}
