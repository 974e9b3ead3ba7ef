/*
 * Factory that produces the state holding the selected conversion format.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalneren.audio.professionalaudioeditor.data.AudioFormat

internal object ConversorScreenConversionFormatClosure2 : () -> MutableState<AudioFormat?> {
    /**
     * Each call creates a new state that starts at null, so no format counts as selected until a
     * selection callback writes one.
     */
    override fun invoke(): MutableState<AudioFormat?> = mutableStateOf(null)
}
