/*
 * Deletes one audio item as a suspend callback: it asks DownloadManagerViewModel to delete the
 * item by id, then shows a short toast for the success or error result, and then clears the
 * pending item and hides the delete dialog. The two MutableState fields belong to the caller, so
 * writing them here changes the caller's state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager

import kotlinx.coroutines.CoroutineScope

internal class AudioMixerScreenAudioMixerScreenClosure9x2x1(
    private val downloadViewModel: DownloadManagerViewModel,
    private val audio: AudioFileManager.AudioMetadata,
    private val context: Context,
    private val audioToDelete: MutableState<AudioFileManager.AudioMetadata?>,
    private val showDeleteDialog: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            downloadViewModel.deleteAudio(audio.id)

        // Success is matched with a star projection, so a success with any payload type counts,
        // and a result that matches neither branch shows no toast.
        when (result) {
            is AudioFileManager.AudioFileResult.Success<*> -> {
                Toast.makeText(context, R.string.audio_deleted_successfully, Toast.LENGTH_SHORT).show()
            }
            is AudioFileManager.AudioFileResult.Error -> {
                Toast.makeText(context, R.string.error_deleting_audio, Toast.LENGTH_SHORT).show()
            }
        }

        // This reset runs after the toast whatever the result was, clearing the pending item
        // before the dialog flag goes false.
        audioToDelete.value = null
        showDeleteDialog.value = false
    }
}
