/*
 * Wraps a no-argument callback that passes the screen's context, loading-dialog flag and progress
 * state to onFinishProcessWithMessage, together with the conversion-error string resource.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

class VideoToAudioScreenVideoToAudioScreenClosure1x2(private val context: Context, private val showLoadingDialog: MutableState<Boolean>, private val loadingProgress: MutableFloatState): () -> Unit {
    override fun invoke() {
        // It passes the same arguments as the cancel callback in this package. Only the string
        // resource differs.
        onFinishProcessWithMessage(
            context, showLoadingDialog, loadingProgress,
            R.string.an_error_occurred_during_conversion_video_to_audio
        )
    }

}
