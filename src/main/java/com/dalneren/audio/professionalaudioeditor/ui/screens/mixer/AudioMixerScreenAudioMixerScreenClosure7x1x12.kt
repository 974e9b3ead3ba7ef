/*
 * Add-audio handler. It calls onAddMoreAudio with the context, the offers navigation callback, the
 * view model, the current tracks and the premium state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x12(
    private val context: Context,
    private val onNavigateOffers: () -> Unit,
    private val mixerViewModel: MixerViewModel,
    private val tracks: State<List<AudioTrack>>,
    private val isPremium: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The tracks and isPremium states are passed as State objects, so onAddMoreAudio reads
        // their values at click time.
        onAddMoreAudio(context, onNavigateOffers, mixerViewModel, tracks, isPremium)
    }
}
