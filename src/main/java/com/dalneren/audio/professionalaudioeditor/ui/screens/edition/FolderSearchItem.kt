/*
 * Draws a single FolderItem with no folder. Its click runs ClearSearchAction, which gives the list
 * an entry that leaves the current folder and brings back any typed search.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.ui.components.FolderItem
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class FolderSearchItem(
    private val viewModel: AppViewModel,
    private val searchQuery: MutableState<String>,
    private val isOpenSearchBar: MutableState<Boolean>
) {
    /**
     * Must be called from a composition; each recomposition builds a fresh ClearSearchAction over
     * the same shared states.
     */
    @Composable
    fun invoke() {
        // A folder item without a folder leads back to the top level
        FolderItem(
            folder = null,
            onClick = ClearSearchAction(viewModel, searchQuery, isOpenSearchBar)
        )
    }
}
