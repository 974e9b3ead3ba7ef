/*
 * Creates a new float state starting at 0f. Each call returns a distinct object, and nothing is
 * shared between calls.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object CombineScreenCombineScreenLoadingProgressClosure2 : () -> MutableFloatState {

    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0.0f)
    }
}
