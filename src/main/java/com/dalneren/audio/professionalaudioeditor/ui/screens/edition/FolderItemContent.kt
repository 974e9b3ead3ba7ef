/*
 * Renders one lazy-list slot as a FolderItem with a null folder. Its second argument is the
 * folder-leaving click (SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x3x1) built from the
 * player, the view model, the search text state and the search-bar flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.components.FolderItem
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

class FolderItemContent(
    private val exoPlayer: ExoPlayer,
    private val viewModel: AppViewModel,
    private val searchQuery: MutableState<String>,
    private val isOpenSearchBar: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // This slot takes no index and reads no list entry, unlike SongFolderItemContent, because
        // null stands in for the folder.
        FolderItem(
            null,
            SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x3x1(
                exoPlayer,
                viewModel,
                searchQuery,
                isOpenSearchBar
            )
        )
    }
}

/*
 * Composes one folder row. It takes the folder at the index and shows it with FolderItem, whose
 * click goes through FolderOpenAction to open that folder for videos and close the search bar.
 */
internal class VideoFolderItemContent(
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
