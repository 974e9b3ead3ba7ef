/*
 * Creates a new Boolean state starting at false. Each call produces a separate instance with no
 * shared value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CombineScreenCombineScreenShowLoadingDialogClosure2 : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
