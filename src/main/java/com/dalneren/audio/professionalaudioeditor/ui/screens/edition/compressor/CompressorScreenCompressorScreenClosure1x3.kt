/*
 * Ends a cancelled compression with the same shared helper as the error path, using the
 * operation-cancelled message instead.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

class CompressorScreenCompressorScreenClosure1x3(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState,
) : () -> Unit {
    /**
     * This differs from the error closure only in the string resource passed as the message.
     */
    override fun invoke() {
        onFinishProcessWithMessage(
            context = context,
            showLoadingDialog = showLoadingDialog,
            loadingProgress = loadingProgress,
            message = R.string.operation_canceled
        )
    }
}
