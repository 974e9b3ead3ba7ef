/*
 * Selection callback that stores its captured format in the shared nullable format state, marking
 * that item as the chosen one.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.AudioFormat

internal class ConversorScreenConversionClosure1x1x1x1(
    private val item: AudioFormat,
    private val formatState: MutableState<AudioFormat?>,
) : () -> Unit {
    override fun invoke() {
        // Each item's callback overwrites the previous choice, so only one format is selected at a
        // time.
        formatState.value = item
    }
}
