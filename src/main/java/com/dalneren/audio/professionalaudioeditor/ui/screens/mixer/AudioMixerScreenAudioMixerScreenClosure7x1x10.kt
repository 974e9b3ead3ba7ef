/*
 * Playback-position callback that passes the progress value and both flags, finished and position
 * tracking, straight to MixerViewModel.updatePlaybackPosition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x10(
    private val mixerViewModel: MixerViewModel,
) : (Float, Boolean, Boolean) -> Unit {
    override fun invoke(progress: Float, isFinish: Boolean, isPositionTracking: Boolean) {
        mixerViewModel.updatePlaybackPosition(progress, isFinish, isPositionTracking)
    }
}
