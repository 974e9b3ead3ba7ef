/*
 * Suspending wrapper that enqueues the prepared request with the view model's DownloadManager and
 * returns the id the system assigns, which the status check later filters on.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import android.app.DownloadManager

import kotlinx.coroutines.CoroutineScope

internal class DownloadManagerViewModelDownloadSoundDownloadIdClosure1x1(
    private val viewModel: DownloadManagerViewModel,
    private val request: DownloadManager.Request
) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long {
        return viewModel.downloadManager.enqueue(request)
    }
}
