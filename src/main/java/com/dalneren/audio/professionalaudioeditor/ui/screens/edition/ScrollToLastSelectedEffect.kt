package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music

/**
 * Scrolls the audio or folder list (depending on the selected page) forward when the most
 * recently selected song is near or past the end of the visible items.
 */
internal class ScrollToLastSelectedEffect(
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val localDensity: Density,
    private val selectedSongListDelegate: State<List<Music>>,
    private val selectedPageDelegate: MutableState<AudioSelectionPage>,
    private val songMediaListDelegate: State<List<Music>>,
    private val updateSongMediaListFromFolderDelegate: State<List<Music>>,
) {
    suspend fun scrollToLastSelected() {
        if (selectedSongListDelegate.value.isNotEmpty()) {
            val targetSong = selectedSongListDelegate.value.last()
            val (targetList, targetListState) = if (selectedPageDelegate.value == AudioSelectionPage.All) {
                songMediaListDelegate.value to listStateAudios
            } else {
                updateSongMediaListFromFolderDelegate.value to listStateFolders
            }

            val lastVisibleItemIndex = targetListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val targetIndex = targetList.indexOf(targetSong)

            // If the target item is among the last visible items or beyond them, scroll forward.
            if (targetIndex >= lastVisibleItemIndex - 3) {
                val scrollAmount = with(localDensity) { 190.dp.toPx() }
                targetListState.animateScrollBy(scrollAmount, animationSpec = tween(durationMillis = 700))
            }
        }
    }
}
