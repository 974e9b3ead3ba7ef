/*
 * Rebuilds the saved mixer tracks as Music entries and passes them, with the application context,
 * to the view model's waveform processing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioMixerSavedState
import kotlinx.coroutines.CoroutineScope

internal class MixerViewModelRestoreStateClosure3(
    private val model: MixerViewModel,
    private val savedState: AudioMixerSavedState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val application = model.getApplication<Application>()
        // Convert saved tracks back to Music list and process waveforms
        val musicList = savedState.tracks.map { saved ->
            Music(
                saved.originalId,
                saved.uri,
                null,
                null,
                null,
                0L,
                saved.duration,
                saved.name,
                saved.name.substringBeforeLast("."),
                null
            )
        }
        // Each entry keeps the saved id, uri, duration and name, with zero and nulls elsewhere;
        // the ninth argument drops the last extension, so "drums.wav" gives "drums", "a.b.mp3"
        // gives "a.b", and a dotless name stays whole.
        model.processWaveforms(application, musicList)
    }
}
