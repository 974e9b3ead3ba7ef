/*
 * Callback that forwards the integer it receives, unchanged, to the download manager view model's
 * cancelDownload; that method decides its meaning.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel

internal class OnlineSoundsScreenOnlineSoundsScreenClosure9x1x10(
    private val downloadViewModel: DownloadManagerViewModel
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        downloadViewModel.cancelDownload(it)
    }
}
