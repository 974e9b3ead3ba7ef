/*
 * Loads data for a given song: audio amplitudes first when the edit type is Cut, then, if
 * extraction is requested, media details posted to audioExtractedData from FFmpeg or from a
 * metadata retriever fallback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music

import kotlinx.coroutines.CoroutineScope

internal class AppViewModelLoadSongDataFromSongClosure(
    private val editionType: AppOptions,
    private val viewModel: AppViewModel,
    private val song: Music,
    private val isExtractData: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if(editionType == AppOptions.Cut) {
            viewModel.loadAudioAmplitudes(audio = song)
        }
        // With isExtractData false, only the Cut amplitude step can run.
        if(!isExtractData) return

        // Falls back to MediaMetadataRetriever when FFmpeg yields no data
        viewModel.ffmpegManager.extractData(uri = song.uri)?.also {
            viewModel.audioExtractedData.postValue(it)
        } ?: runCatching {
            viewModel.audioExtractedData.postValue(viewModel.extractMediaMetadataRetriever(uri = song.uri))
        }.onFailure {
            it.printStackTrace()
        }
    }
}
