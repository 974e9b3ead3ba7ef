/*
 * Coroutine body that asks the view model to extract data from the audio's URI and writes the
 * result into the shared state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

import kotlinx.coroutines.CoroutineScope

class AudioResultScreenAudioResultScreenClosure3x1x1x1(
    private val viewModel: AppViewModel,
    private val audio: Music,
    private val dataExtractedFromAudioState: MutableState<AudioDataExtraction>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null result is ignored, so the state keeps whatever value it held before the
        // extraction ran.
        viewModel.extractAudioData(audio.uri) { dataExtracted ->
            if (dataExtracted != null) {
                dataExtractedFromAudioState.value = dataExtracted
            }
        }
    }
}
