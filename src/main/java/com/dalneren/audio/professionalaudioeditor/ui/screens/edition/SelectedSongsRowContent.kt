/*
 * Supplies the items of a lazy row with one AudioItemSelection entry for each currently selected
 * song. Tapping play looks up the song by rowId in the list of the active page, which is either
 * all audios or the folder contents, and scrolls that page's list to it. Tapping remove passes the
 * song to the view model. The choice of scroll state and the choice of source list both read the
 * same selectedPage value, so an index found in one list is only ever applied to its matching list
 * state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioItemSelection
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectedSongsRowContent(
    private val selectedSongList: State<List<Music>>,
    private val scope: CoroutineScope,
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val selectedPage: MutableState<AudioSelectionPage>,
    private val songMediaList: State<List<Music>>,
    private val updateSongMediaListFromFolder: State<List<Music>>,
    private val viewModel: AppViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyRow: LazyListScope) {
        // Items are keyed by rowId, so Compose keeps each entry's state tied to its song when the
        // selection changes. Duplicate rowIds in the selection would break this, because lazy
        // lists require unique keys.
        LazyRow.itemsIndexed(selectedSongList.value, key = { _, item -> item.rowId }) { index, song ->
            AudioItemSelection(
                song = song,
                onPlay = {
                    // Scroll the list of the current page so the tapped song is centered.
                    scope.launch {
                        // Both the list state and the song list are read when the coroutine runs,
                        // not when the row was built. This means a page switch made before the tap
                        // is taken into account.
                        val listState =
                            if (selectedPage.value == AudioSelectionPage.All) {
                                listStateAudios
                            } else {
                                listStateFolders
                            }
                        val songList =
                            if (selectedPage.value == AudioSelectionPage.All) {
                                songMediaList.value
                            } else {
                                updateSongMediaListFromFolder.value
                            }
                        // For example, if the tapped song's rowId sits at index 3 of the folder
                        // list, the list scrolls to item 3. If the song is absent from the current
                        // page, indexOfFirst returns -1, which is filtered out, so no scroll
                        // happens.
                        songList.indexOfFirst { currentSong ->
                            currentSong.rowId == song.rowId
                        }.takeIf { targetIndex ->
                            targetIndex >= 0
                        }?.let { targetIndex ->
                            listState.animateScrollToItemCenter(targetIndex)
                        }
                    }
                },
                onRemove = {
                    viewModel.removeSelectedSong(song)
                },
            )
        }
    }
}
