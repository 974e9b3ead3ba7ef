/*
 * Builds a state reducer that removes one sound's entry from the downloads map by its sound id. An
 * id with no entry leaves the map's contents unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState

internal class DownloadManagerViewModelClearDownloadStateClosure1x1(
        private val soundId: Int
    ) : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            return state.copy(downloads = state.downloads - soundId)
        }
    }
