/*
 * Click callback that goes back to the top level of video folders by clearing the current folder,
 * while a typed search is kept visible.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.MediaType
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class ClearSearchAction(
    private val viewModel: AppViewModel,
    private val searchQuery: MutableState<String>,
    private val isOpenSearchBar: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // A query of only whitespace counts as empty: "  " leaves the bar as it was, while "cat"
        // reopens it.
        if (searchQuery.value.isNotBlank()) {
            isOpenSearchBar.value = true
        }
        viewModel.updateCurrentFolder(null, MediaType.Video)
    }
}
