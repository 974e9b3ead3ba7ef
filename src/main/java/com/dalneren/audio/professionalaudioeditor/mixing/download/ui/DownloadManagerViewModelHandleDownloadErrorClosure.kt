/*
 * Turns a failed download's exception into a typed DownloadError and records it both as the
 * sound's download entry and as the state's current error. After five seconds it clears that
 * sound's entry again, and the wait holds only this coroutine.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadError
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DownloadManagerViewModelHandleDownloadErrorClosure(
    private val exception: Exception,
    private val sound: Sound,
    private val viewModel: DownloadManagerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // FileNotFoundException is a subclass of IOException, so it must be checked first; in the
        // reverse order a missing file would be reported as a NetworkError. Any other type becomes
        // UnknownError.
        val error = when (exception) {
            is FileNotFoundException -> DownloadError.FileError(
                sound, "File not found: ${exception.message}"
            )
            is IOException -> DownloadError.NetworkError(
                sound, "Network error: ${exception.message}"
            )
            is SecurityException -> DownloadError.StorageError(
                sound, "Storage error: ${exception.message}"
            )

            else -> DownloadError.UnknownError(
                sound, "Unknown error: ${exception.message}"
            )
        }

        // The entry carries -1L as its download id and a fixed fallback text when the exception
        // has no message.
        viewModel.updateState { currentState ->
            currentState.copy(
                downloads = currentState.downloads + (sound.id to
                        DownloadInfo(
                            -1L,
                            sound.id,
                            DownloadState.Error(
                                exception.message ?: "Unknown error occurred"
                            )
                        )),
                error = error
            )
        }

        // Clear download state after delay
        delay(5000L)
        // delay can be cancelled, so if the coroutine is cancelled during the five seconds, the
        // entry is not cleared.
        viewModel.clearDownloadState(sound.id)
    }
}
