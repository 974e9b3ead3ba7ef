/*
 * Export handler for the mixer. It stops playback, generates a Mixer output file name, wraps the
 * current tracks and that name in AudioSaveMixerProperties and hands them to AppViewModel.mix.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioSaveMixerProperties
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

internal class AudioMixerScreenAudioMixerScreenClosure7x1x13(
    private val mixerViewModel: MixerViewModel,
    private val viewModel: AppViewModel,
    private val tracks: State<List<AudioTrack>>
) : () -> Unit {
    override fun invoke() {
        mixerViewModel.run {
            // Playback is stopped before the mix request is built and sent.
            stopPlayback()
            // A new name is generated on every invocation, so each export gets its own file name.
            val outputFileName = FileUtil.generateFileName(AppOptions.Mixer)
            AudioSaveMixerProperties(
                tracks.value,
                outputFileName
            ).also {
                // The mix request goes to AppViewModel, not MixerViewModel; the loading callbacks
                // above report its progress.
                viewModel.mix(it)
            }
        }
    }
}
