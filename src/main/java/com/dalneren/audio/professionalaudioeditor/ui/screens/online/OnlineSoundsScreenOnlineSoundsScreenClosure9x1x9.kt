/*
 * Adapts a Sound callback to the download view model, so each invocation asks it to retry
 * downloading that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.freesound.model.Sound

internal class OnlineSoundsScreenOnlineSoundsScreenClosure9x1x9(
    private val downloadViewModel: DownloadManagerViewModel,
) : (Sound) -> Unit {
    override fun invoke(it: Sound) {
        downloadViewModel.retryDownload(it)
    }
}
