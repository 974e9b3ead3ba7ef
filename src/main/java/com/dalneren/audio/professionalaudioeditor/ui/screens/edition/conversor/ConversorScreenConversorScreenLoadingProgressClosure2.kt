/*
 * Factory for the conversion progress state. Each call returns a new state starting at 0f, the
 * same value the success callback resets progress to.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object ConversorScreenConversorScreenLoadingProgressClosure2 : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
