package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

// Creates the initial remaining-time state of the conversor screen.
internal object ConversorScreenConversorScreenRemainingTimeClosure2 : () -> MutableLongState {
    override fun invoke(): MutableLongState = mutableLongStateOf(0L)
}
