/*
 * Maps each emitted integer page index to its AudioSelectionPage entry and stores that entry in
 * shared Compose state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import kotlinx.coroutines.flow.FlowCollector

private class PageSelectionCollector(
    private val selectedPageDelegate: MutableState<AudioSelectionPage>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // An index outside the entries range throws IndexOutOfBoundsException.
        selectedPageDelegate.value = AudioSelectionPage.entries[value]
    }
}
