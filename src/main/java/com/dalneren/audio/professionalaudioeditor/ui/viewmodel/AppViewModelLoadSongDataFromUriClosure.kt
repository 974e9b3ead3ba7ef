/*
 * Loads amplitudes in Cut mode, then posts extracted media data, trying FFmpeg first and a
 * metadata retriever second, using the song's uri when a song exists and fallbackUri otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.net.Uri

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music

import kotlinx.coroutines.CoroutineScope

internal class AppViewModelLoadSongDataFromUriClosure(
    private val editionType: AppOptions,
    private val audio: Music?,
    private val viewModel: AppViewModel,
    private val fallbackUri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Amplitudes need a song, so a null audio skips this step even in Cut mode.
        if(editionType == AppOptions.Cut && audio != null) {
            viewModel.loadAudioAmplitudes(audio = audio)
        }

        viewModel.ffmpegManager.extractData(uri = audio?.uri ?: fallbackUri)?.also {
            viewModel.audioExtractedData.postValue(it)
        } ?: runCatching {
            val uri: Uri = audio?.uri ?: fallbackUri
            viewModel.extractMediaMetadataRetriever(uri = uri)
        }.getOrElse {
            viewModel.extractMediaMetadataRetriever(uri = fallbackUri)
        }.also {
            viewModel.audioExtractedData.postValue(it)
        }
    }
}
