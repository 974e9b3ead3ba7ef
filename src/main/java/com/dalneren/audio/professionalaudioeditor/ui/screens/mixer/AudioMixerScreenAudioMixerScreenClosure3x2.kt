/*
 * Error handler for mixing. It passes the shared loading-dialog flag, the progress state and the
 * mixing-error message to onFinishProcessWithMessage.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

internal class AudioMixerScreenAudioMixerScreenClosure3x2(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        // These are the same state objects that the progress handler writes, so this ends the
        // dialog that the progress handler opened.
        context.onFinishProcessWithMessage(
            showLoadingDialog,
            loadingProgress,
            R.string.an_error_occurred_while_mixing
        )
    }
}
