/*
 * Captures everything a song row needs once, at construction. When invoked for a list index, it
 * forwards all of it to songItem together with the Music at that index and the index itself. The
 * states are held as references, so every row built from one instance reads and writes the same
 * shared state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is passed to songItem unchanged, by parameter name.
 */
class SongItemContent(
    private val items: List<*>,
    private val currentPosition: MutableLongState,
    private val isPlayingSong: MutableState<Boolean>,
    private val currentSongPlaying: MutableState<MediaItem?>,
    private val selectedSongList: State<List<Music>>,
    private val exoPlayer: ExoPlayer,
    private val editionType: AppOptions,
    private val onNavigateRingtoneMaker: (Music, Int) -> Unit,
    private val selectionType: Int?,
    private val viewModel: AppViewModel,
    private val onNavigateEdit: (AppOptions) -> Unit,
    private val context: Context,
    private val onNavigateOffers: () -> Unit,
    private val scope: CoroutineScope,
    private val isPremium: State<Boolean>,
    private val localDensity: Density,
    private val listStateSelection: LazyListState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // items is untyped, so the Music cast throws ClassCastException for any other entry type.
        // The position is passed as well as the item.
        songItem(
            currentPosition = currentPosition,
            isPlaying = isPlayingSong,
            currentSongPlaying = currentSongPlaying,
            selectedSongList = selectedSongList,
            player = exoPlayer,
            editionType = editionType,
            onNavigateRingtoneMaker = onNavigateRingtoneMaker,
            selectionType = selectionType,
            viewModel = viewModel,
            onNavigateEdit = onNavigateEdit,
            context = context,
            onNavigateOffers = onNavigateOffers,
            coroutineScope = scope,
            isPremium = isPremium,
            density = localDensity,
            listStateSelection = listStateSelection,
            audio = items[index] as Music,
            index = index
        )
    }
}
