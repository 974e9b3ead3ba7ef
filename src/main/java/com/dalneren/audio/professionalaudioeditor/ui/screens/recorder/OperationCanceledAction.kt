/*
 * Cancellation callback. It passes the context, the loading-dialog state and the
 * operation-canceled string resource to onFinishProcessWithMessage, the same finishing path the
 * save-error action uses.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

internal class OperationCanceledAction(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onFinishProcessWithMessage(
            context,
            showLoadingDialog,
            R.string.operation_canceled
        )
    }
}
