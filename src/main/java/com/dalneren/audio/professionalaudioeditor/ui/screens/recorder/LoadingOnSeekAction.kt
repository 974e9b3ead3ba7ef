/*
 * Seek callback that only turns the loading dialog on. Its Float and Long arguments have no effect
 * on the result.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState

internal class LoadingOnSeekAction(
    private val showLoadingDialog: MutableState<Boolean>
) : (Float, Long) -> Unit {

    override fun invoke(
        first: Float,
        second: Long
    ) {
        // The write happens only when the flag is currently false.
        if (!showLoadingDialog.value) showLoadingDialog.value = true
    }
}
