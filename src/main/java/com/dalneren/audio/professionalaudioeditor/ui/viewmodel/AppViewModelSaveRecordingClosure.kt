/*
 * Saves a recording from the given path, reads its audio data back from the resulting uri, and
 * reports the outcome to the view model as success or failure.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import kotlinx.coroutines.CoroutineScope

class AppViewModelSaveRecordingClosure(private val path: String?, private val viewModel: AppViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val music: Music? = path?.let {
            val file = FileUtil.saveRecordingFile(viewModel.getApplication<Application>(), it)
            file?.let { uri ->
                FileUtil.getAudioDataFromUri(viewModel.getApplication<Application>(), uri)
            }
        }
        // A null path, a failed save and unreadable audio all leave music null, so each of these
        // cases reports the same Failure.
        if (music != null) {
            viewModel.handleResponse(ResponseState.Success(music))
        } else {
            viewModel.handleResponse(ResponseState.Failure())
        }
    }
}
