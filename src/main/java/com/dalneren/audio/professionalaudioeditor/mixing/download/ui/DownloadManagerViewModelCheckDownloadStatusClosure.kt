/*
 * Looks up one download in the system DownloadManager and, once it has succeeded or failed, hands
 * the matching sound to the view model's success or error handler. The sound is removed from the
 * view model's currentDownloads map, so only the caller that removes it gets a non-null sound and
 * reports the result.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import android.app.DownloadManager

import kotlinx.coroutines.CoroutineScope

internal class DownloadManagerViewModelCheckDownloadStatusClosure(
    private val downloadId: Long,
    private val viewModel: DownloadManagerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = viewModel.downloadManager.query(query)

        // An empty cursor, such as for an id the DownloadManager no longer knows, skips straight
        // to closing it.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            // Take the sound whose tracked download matches this download id (once: the poller sees the end too)
            val sound = viewModel.state.value.downloads.entries
                .firstOrNull { it.value.id == downloadId }
                ?.let { viewModel.currentDownloads.remove(it.key) }

            // Pending, running and paused statuses do nothing here, even though the sound has
            // already been removed from currentDownloads above.
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    sound?.let { viewModel.handleSuccessfulDownload(downloadId, it) }
                }
                DownloadManager.STATUS_FAILED -> {
                    val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                    sound?.let {
                        viewModel.handleDownloadError(it, Exception("Download failed: $reason"))
                    }
                }
            }
        }

        cursor.close()
    }
}
