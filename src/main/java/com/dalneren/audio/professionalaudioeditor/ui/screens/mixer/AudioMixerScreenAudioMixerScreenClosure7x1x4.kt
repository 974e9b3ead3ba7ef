/*
 * A callback object that passes each reported timeline height, in Dp, to the mixer view model's
 * updateTimelineHeight.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.ui.unit.Dp

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x4(private val mixerViewModel: MixerViewModel) : (Dp) -> Unit {
    override fun invoke(height: Dp) {
        mixerViewModel.updateTimelineHeight(height)
    }

}
