/*
 * Stateless reducer that delegates to the state's own clearError, so it can be used wherever a
 * DownloadManagerState transform is expected.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState

internal object DownloadManagerViewModelClearErrorClosure : (DownloadManagerState) -> DownloadManagerState {
        override fun invoke(state: DownloadManagerState): DownloadManagerState {
            return state.clearError()
        }
    }
