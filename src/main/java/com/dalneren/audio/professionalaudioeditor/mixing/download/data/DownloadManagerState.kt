/*
 * Immutable snapshot of the download manager: download entries keyed by an Int, metadata of audio
 * already downloaded, an optional error and an optional message Int.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.data

import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager

data class DownloadManagerState(
    val downloads: Map<Int, DownloadInfo> = emptyMap(),
    val downloadedAudios: List<AudioFileManager.AudioMetadata> = emptyList(),
    val error: DownloadError? = null,
    val message: Int? = null
) {
    /**
     * Each helper returns a copy instead of mutating, so every other field carries over unchanged.
     */
    fun clearError(): DownloadManagerState = copy(error = null)
    fun clearMessage(): DownloadManagerState = copy(message = null)
}
