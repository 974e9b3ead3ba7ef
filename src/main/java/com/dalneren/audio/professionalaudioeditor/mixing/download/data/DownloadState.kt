/*
 * Stages of one download: Idle, Downloading with an Int progress, Complete with a file path, or
 * Error with a message.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.data

sealed class DownloadState {
    data object Idle : DownloadState()
    data class Downloading(val progress: Int) : DownloadState()
    data class Complete(val filePath: String) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
