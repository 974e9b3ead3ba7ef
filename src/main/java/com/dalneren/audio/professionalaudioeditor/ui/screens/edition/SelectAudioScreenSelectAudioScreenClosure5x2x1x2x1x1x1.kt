/*
 * Builds the rows of the song list inside a lazy column. When invoke runs with the LazyListScope,
 * it reads the current song list once and adds one item per song. Each item calls songItem with
 * the shared player, the playback and selection state, the navigation callbacks, and that song
 * with its index. A spacer sized by selectionSectionHeight comes last. The class keeps no state of
 * its own: rows read and write the State objects passed into the constructor.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the song list: one row per song, followed by a spacer as tall as the
 * selection section.
 */
internal class SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x1(
    private val songMediaList: State<List<Music>>,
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
    private val listStateSelection: LazyListState,
    private val selectionSectionHeight: MutableState<Dp>,
) : (LazyListScope) -> Unit {
    /**
     * Compose calls this with the lazy column's scope to declare its items, so the song count and
     * the spacer height are read here.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once so that count, key and itemContent all index the same list. For
        // example, count 3 means list[0] to list[2] are valid even if the state changes mid-pass.
        val list = songMediaList.value
        // Each item gets its song and its index, so songItem can act on the song's position in the
        // list.
        lazyColumn.items(
            count = list.size,
            key = if (SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x1x1 != null) {
                { SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x1x1(it, list[it]) }
            } else {
                // Without a key, the lazy list identifies rows by position, so a row's remembered
                // state follows the index rather than the song when songs move.
                null
            },
            contentType = {
                list[it]
                null
            },
            itemContent = { songIterator ->
                val music = list[songIterator]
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
                    audio = music,
                    index = songIterator
                )
            }
        )


        // This item comes after the last song, so the spacer is always the final element of the
        // column.
        lazyColumn.item {
            // size applies the same Dp to width and height; for example, 120.dp gives a 120 by 120
            // dp spacer. animateContentSize smooths the change when selectionSectionHeight
            // updates.
            Spacer(
                Modifier
                    .size(
                        selectionSectionHeight.value
                    )
                    .animateContentSize()
            )
        }
    }
}
