/*
 * Builds the reducer that replaces the state's downloadedAudios with the metadata list from an
 * AudioFileManager result.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager

internal class DownloadManagerViewModelLoadDownloadedAudiosClosure1x1(
        private val result: AudioFileManager.AudioFileResult<out List<AudioFileManager.AudioMetadata>>
    ) : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            // The cast throws ClassCastException if result is not a Success, so only a Success
            // result may be passed in.
            return state.copy(downloadedAudios = (result as AudioFileManager.AudioFileResult.Success).data)
        }
    }
