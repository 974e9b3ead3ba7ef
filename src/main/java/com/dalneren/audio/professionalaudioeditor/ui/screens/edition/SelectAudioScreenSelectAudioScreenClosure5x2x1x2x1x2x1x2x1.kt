/*
 * Handles selecting a folder row: the view model is told that this folder is now current, and then
 * the search bar is closed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * The folder is captured at construction, so each row needs its own instance to select its own
 * folder.
 */
internal class SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x2x1(
    private val viewModel: AppViewModel,
    private val folder: SongFolder,
    private val isOpenSearchBar: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.updateCurrentFolder(folder)
        isOpenSearchBar.value = false
    }
}
