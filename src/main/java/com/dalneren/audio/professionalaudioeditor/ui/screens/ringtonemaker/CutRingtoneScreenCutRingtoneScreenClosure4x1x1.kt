/*
 * Back handler that only raises the flag for showing the back dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState

internal class CutRingtoneScreenCutRingtoneScreenClosure4x1x1(
    private val isShowBackDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isShowBackDialog.value = true
    }
}
