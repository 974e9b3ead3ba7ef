/*
 * Builds a state reducer that drops every tracked download entry and keeps the error, message and
 * downloaded audio list as they were.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState

internal object DownloadManagerViewModelClearAllDownloadStatesClosure1x2 : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            return state.copy(downloads = emptyMap())
        }
    }
