/*
 * Creates the loading-content flag. It starts as true, so the content shows until something sets
 * it to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CutterScreenCutterScreenShowLoadingContentClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
