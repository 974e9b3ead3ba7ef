/*
 * Handles a failed cut by passing the dialog, progress and finished-cut states to
 * onFinishProcessWithMessage, along with the cutting-error string resource.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R

internal class CutRingtoneScreenCutRingtoneScreenClosure1x2(
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState,
    private val isFinishedCut: MutableState<Boolean>,
) : () -> Unit {

    /**
     * The cancel callback calls the same helper with the same states; only the message resource
     * differs.
     */
    override fun invoke() =
        onFinishProcessWithMessage(
            context,
            showLoadingDialog,
            loadingProgress,
            isFinishedCut,
            R.string.an_error_occurred_while_cutting
        )
}
