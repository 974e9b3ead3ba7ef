/*
 * Remove-track handler. It gives MixerViewModel.onRemoveTrack the track id together with the track
 * list state and the AppViewModel, so the removal can read the current list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x11(
    private val mixerViewModel: MixerViewModel,
    private val tracks: State<List<AudioTrack>>,
    private val viewModel: AppViewModel
) : (Long) -> Unit {
    override fun invoke(trackId: Long) {
        // The State wrapper is passed, not its value, so the view model sees the list as it is
        // when removal runs.
        mixerViewModel.onRemoveTrack(tracks, viewModel, trackId)
    }
}
