/*
 * Models download failures as a closed set of four cases, each pairing a message string with the
 * related Sound, which may be null, so a when over them can cover every case.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.data

import com.dalneren.freesound.model.Sound

sealed class DownloadError {
    abstract val sound: Sound?

    data class NetworkError(
        override val sound: Sound?,
        val message: String
    ) : DownloadError()

    data class StorageError(
        override val sound: Sound?,
        val message: String
    ) : DownloadError()

    data class FileError(
        override val sound: Sound?,
        val message: String
    ) : DownloadError()

    data class UnknownError(
        override val sound: Sound?,
        val message: String
    ) : DownloadError()
}
