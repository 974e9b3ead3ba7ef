/*
 * Adapts the download view model to a (Sound) -> Unit callback that retries the download of the
 * given sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.freesound.model.Sound

internal class OnlineSoundsScreenOnlineSoundsScreenClosure5x1x1(
    private val downloadViewModel: DownloadManagerViewModel
) : (Sound) -> Unit {
    override fun invoke(sound: Sound) {
        downloadViewModel.retryDownload(sound)
    }
}
