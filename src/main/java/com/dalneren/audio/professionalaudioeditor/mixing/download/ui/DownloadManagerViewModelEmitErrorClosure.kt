/*
 * Builds a reducer that sets the state's error to the given DownloadError, replacing any earlier
 * one and leaving the downloads, message and downloaded audios as they were.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadError
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState

internal class DownloadManagerViewModelEmitErrorClosure(
        private val error: DownloadError
    ) : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            return state.copy(error = error)
        }
    }
