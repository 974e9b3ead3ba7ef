/*
 * Builds the reducer applied after a downloaded sound has been stored. It marks the sound's entry
 * as Complete with the stored file's absolute path and sets the state's message to the download
 * success string resource.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager
import com.dalneren.freesound.model.Sound

import java.io.File

internal class DownloadManagerViewModelHandleSuccessfulDownloadClosure2x1(
        private val sound: Sound,
        private val downloadId: Long,
        private val result: AudioFileManager.AudioFileResult<out File>
    ) : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            // The cast requires result to be AudioFileResult.Success. Any other variant throws
            // ClassCastException when the reducer runs, not when it is built. Adding the pair
            // overwrites the sound's Downloading entry.
            return state.copy(
                downloads = state.downloads +
                        (sound.id to DownloadInfo(downloadId, sound.id, DownloadState.Complete((result as AudioFileManager.AudioFileResult.Success).data.absolutePath))),
                message = R.string.download_success
            )
        }
    }
