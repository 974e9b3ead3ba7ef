/*
 * Polls Android's DownloadManager every 500 ms for one download id and mirrors its status into the
 * view model, keyed by the sound id. While the download runs, the byte counts become a percentage
 * stored in the view model's downloads map, either updating the sound's existing entry or adding a
 * new one. On success or failure the sound is taken out of the view model's currentDownloads,
 * handed to the matching handler, and the loop ends. Otherwise polling continues until the
 * coroutine scope is cancelled.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import android.app.DownloadManager

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class DownloadManagerViewModelTrackDownloadProgressClosure(
    private val downloadId: Long,
    private val viewModel: DownloadManagerViewModel,
    private val soundId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = viewModel.downloadManager.query(query)

            // If there is no row for the id, nothing changes and polling continues on the next
            // tick.
            if (cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                val status = cursor.getInt(statusIndex)

                // Statuses such as pending or paused match no branch, so the state is left as it
                // was.
                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        val bytesIndex =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val totalIndex =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val bytesDownloaded = cursor.getLong(bytesIndex)
                        val totalBytes = cursor.getLong(totalIndex)

                        // The total size can be unknown, which is reported as a non-positive
                        // value, and this check also keeps the division below from dividing by
                        // zero.
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps integer precision; for example,
                            // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                            val progress = ((bytesDownloaded * 100) / totalBytes).toInt()
                            viewModel.updateState {
                                // The sound's existing entry keeps its other fields and only its
                                // state is replaced; if there is no entry yet, a new DownloadInfo
                                // is built from this download id.
                                it.copy(
                                    downloads = it.downloads + (soundId to (it.downloads[soundId]?.copy(
                                        state = DownloadState.Downloading(
                                            progress
                                        )
                                    )
                                        ?: DownloadInfo(
                                            downloadId,
                                            soundId,
                                            DownloadState.Downloading(progress)
                                        )))
                                )
                            }
                        }
                    }

                    DownloadManager.STATUS_SUCCESSFUL -> {
                        // The cursor is closed here because the break below skips the close at the
                        // end of the loop.
                        cursor.close()
                        // The handler runs only if the sound was still in currentDownloads, since
                        // remove returns null otherwise.
                        viewModel.currentDownloads.remove(soundId)?.let { sound ->
                            viewModel.handleSuccessfulDownload(downloadId, sound)
                        }
                        break
                    }

                    DownloadManager.STATUS_FAILED -> {
                        // The reason code is read before the cursor is closed and is placed in the
                        // error message as a raw number.
                        val reasonIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
                        val reason = cursor.getInt(reasonIndex)
                        cursor.close()
                        viewModel.currentDownloads.remove(soundId)?.let { sound ->
                            viewModel.handleDownloadError(
                                sound,
                                Exception("Download failed: $reason")
                            )
                        }
                        break
                    }
                }
            }
            cursor.close()
            delay(500) // Update progress every 500ms
        }
    }
}
