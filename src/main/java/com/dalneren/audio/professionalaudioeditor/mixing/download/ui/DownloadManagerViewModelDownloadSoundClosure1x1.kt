/*
 * Builds the reducer that records a newly enqueued download. It maps the sound's id to a
 * DownloadInfo that holds the DownloadManager id and a Downloading state at 0 progress.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

internal class DownloadManagerViewModelDownloadSoundClosure1x1(
        private val sound: Sound,
        private val downloadId: Long
    ) : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            // Adding a pair to the map replaces any earlier entry for the same sound. For example,
            // a retried sound 7 that had an Error entry goes back to Downloading(0).
            return state.copy(
                downloads = state.downloads +
                        (sound.id to DownloadInfo(downloadId, sound.id, DownloadState.Downloading(0)))
            )
        }
    }
