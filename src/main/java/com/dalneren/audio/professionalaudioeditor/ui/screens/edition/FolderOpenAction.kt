/*
 * Click callback for a folder row. It makes this folder the current folder for videos in the view
 * model, then closes the search bar.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.MediaType
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class FolderOpenAction(
    private val viewModel: AppViewModel,
    private val folder: SongFolder,
    private val isOpenSearchBar: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.updateCurrentFolder(folder, MediaType.Video)
        // The bar is closed only after the folder change is requested; ClearSearchAction, by
        // contrast, may reopen it.
        isOpenSearchBar.value = false
    }
}
