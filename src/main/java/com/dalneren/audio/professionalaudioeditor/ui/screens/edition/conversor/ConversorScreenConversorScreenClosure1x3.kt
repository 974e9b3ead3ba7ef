/*
 * Cancel callback that ends a conversion. It hands the shared dialog and progress states, with the
 * operation-canceled message resource, to onFinishProcessWithMessage.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.R

internal class ConversorScreenConversorScreenClosure1x3(
    private val context: Context,
    private val showLoadingDialogState: MutableState<Boolean>,
    private val loadingProgressState: MutableFloatState,
) : () -> Unit {
    /**
     * Only the message resource differs from the error callback; the states passed are the same.
     */
    override fun invoke() =
        context.onFinishProcessWithMessage(
            showLoadingDialogState,
            loadingProgressState,
            R.string.operation_canceled,
        )
}
