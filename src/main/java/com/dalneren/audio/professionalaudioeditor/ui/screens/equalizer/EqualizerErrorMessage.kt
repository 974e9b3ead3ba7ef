/*
 * Ends an equalizing run with the error message. It passes the shared loading dialog flag, the
 * progress state and the error string to onFinishProcessWithMessage.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

internal class EqualizerErrorMessage(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        onFinishProcessWithMessage(context, showLoadingDialog, loadingProgress, R.string.an_error_occurred_while_equalizing)
    }
}
