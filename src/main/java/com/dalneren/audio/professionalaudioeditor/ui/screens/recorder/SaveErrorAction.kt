/*
 * Error callback for a failed save. It passes the context, the loading-dialog state and the
 * save-error string resource to onFinishProcessWithMessage, which handles the rest.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

internal class SaveErrorAction(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onFinishProcessWithMessage(
            context,
            showLoadingDialog,
            R.string.an_error_occurred_while_save_recording
        )
    }
}
