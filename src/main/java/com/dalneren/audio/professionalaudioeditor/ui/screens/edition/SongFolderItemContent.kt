/*
 * Renders the folder at a given list index as a FolderItem. It pairs the folder with a
 * SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x2x1 built from the view model, that same
 * folder and the search-bar flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.components.FolderItem
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

class SongFolderItemContent(
    private val items: List<*>,
    private val viewModel: AppViewModel,
    private val isOpenSearchBar: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The list is untyped, so this cast throws ClassCastException if the entry is not a
        // SongFolder, and an out-of-range index throws before the cast.
        val folder = items[index] as SongFolder
        FolderItem(
            folder,
            SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x2x1(viewModel, folder, isOpenSearchBar)
        )
    }
}
