package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Creates the initial "show loading content" state, shown by default.
internal object ConversorScreenConversorScreenShowLoadingContentClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
