/*
 * Composes one folder row. It takes the folder at the index and shows it with FolderItem, whose
 * click goes through FolderOpenAction to open that folder for videos and close the search bar.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.components.FolderItem
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class FolderItemContent(
    private val items: List<SongFolder>,
    private val viewModel: AppViewModel,
    private val isOpenSearchBar: MutableState<Boolean>
) {
    @Composable
    fun invoke(index: Int) {
        // One folder object goes to both the row and its click action, so a click opens exactly
        // the folder shown.
        val folder = items[index]
        FolderItem(
            folder = folder,
            onClick = FolderOpenAction(viewModel, folder, isOpenSearchBar)
        )
    }
}
