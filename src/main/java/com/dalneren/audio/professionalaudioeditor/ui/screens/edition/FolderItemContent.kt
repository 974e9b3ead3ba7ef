/*
 * Renders one lazy-list slot as a FolderItem with a null folder. Its second argument is a
 * SelectAudioScreen.FolderItemClick built from the player, the view model, the search text state
 * and the search-bar flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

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
            SelectAudioScreen.FolderItemClick(
                exoPlayer,
                viewModel,
                searchQuery,
                isOpenSearchBar
            )
        )
    }
}
