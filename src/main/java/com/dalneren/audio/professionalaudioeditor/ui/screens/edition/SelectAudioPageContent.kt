/*
 * Draws one page of the audio selection pager, choosing the content by mapping the page index onto
 * AudioSelectionPage entries. The class holds the screen's shared state and forwards it into a
 * list builder for each page. That state covers the player, playback position, playing flag,
 * selection list, scroll states and search query, so both pages receive the same state objects.
 * Each page shows a LazyColumn when its data is non-empty, and otherwise an empty view whose
 * action opens the audio picker. The All page reads songMediaList from the constructor, while the
 * Folders page collects its folder list from the view model during composition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

// Content of a single page in the audio selection pager
internal class SelectAudioPageContent(
    private val viewModel: AppViewModel,
    private val listStateAudios: LazyListState,
    private val songMediaList: State<List<Music>>,
    private val currentPosition: MutableLongState,
    private val isPlayingSong: MutableState<Boolean>,
    private val currentSongPlaying: MutableState<MediaItem?>,
    private val selectedSongList: State<List<Music>>,
    private val exoPlayer: ExoPlayer,
    private val editionType: AppOptions,
    private val onNavigateRingtoneMaker: (Music, Int) -> Unit,
    private val selectionType: Int?,
    private val onNavigateEdit: (AppOptions) -> Unit,
    private val context: Context,
    private val onNavigateOffers: () -> Unit,
    private val scope: CoroutineScope,
    private val isPremium: State<Boolean>,
    private val localDensity: Density,
    private val listStateSelection: LazyListState,
    private val selectionSectionHeightDp: MutableState<Dp>,
    private val searchQuery: MutableState<String>,
    private val launcherGetSong: ManagedActivityResultLauncher<String, Uri?>,
    private val listStateFolders: LazyListState,
    private val currentFolder: State<SongFolder?>,
    private val isOpenSearchBar: MutableState<Boolean>,
    private val updateSongMediaListFromFolder: State<List<Music>>
) {
    /**
     * Draws the page for the index the pager passes, using that index and the constructor state to
     * decide what to show.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // The outer full-size Box makes every page fill the pager viewport, even for entries that
        // draw nothing.
        Box(Modifier.fillMaxSize()) {
            // entries[page] throws IndexOutOfBoundsException for an index past the enum's size,
            // and page 0 maps to the first declared entry, so the pager's page order follows the
            // enum's declaration order; any entry other than All and Folders leaves the page
            // empty.
            when (AudioSelectionPage.entries[page]) {
                AudioSelectionPage.All -> Box(
                    Modifier.fillMaxSize(), Alignment.TopStart
                ) {
                    // This is re-checked on every recomposition, so the page switches between the
                    // list and the empty view as soon as songMediaList's value becomes empty or
                    // non-empty.
                    if (songMediaList.value.isNotEmpty()) {
                        // The LazyListState comes from the caller rather than being created here,
                        // so the scroll offset lives in the caller's state object; the 16.dp
                        // bottom padding leaves space after the last row.
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            listStateAudios,
                            contentPadding = PaddingValues(bottom = 16.dp)
                        ) {
                            // The builder receives the same player, position, playing-flag and
                            // selection state objects as the Folders page builder, and
                            // invoke(this) hands it this LazyColumn's LazyListScope.
                            SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x1(
                                songMediaList = songMediaList,
                                currentPosition = currentPosition,
                                isPlayingSong = isPlayingSong,
                                currentSongPlaying = currentSongPlaying,
                                selectedSongList = selectedSongList,
                                exoPlayer = exoPlayer,
                                editionType = editionType,
                                onNavigateRingtoneMaker = onNavigateRingtoneMaker,
                                selectionType = selectionType,
                                viewModel = viewModel,
                                onNavigateEdit = onNavigateEdit,
                                context = context,
                                onNavigateOffers = onNavigateOffers,
                                scope = scope,
                                isPremium = isPremium,
                                localDensity = localDensity,
                                listStateSelection = listStateSelection,
                                selectionSectionHeight = selectionSectionHeightDp
                            ).invoke(this)
                        }
                    } else {
                        // The empty view is padded 16 dp and lifted 100 dp above center by the
                        // negative offset; the Boolean is true when the query is empty or only
                        // whitespace, so "  " counts as blank.
                        EmptyListContent(
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .offset(y = (-100).dp)
                                .align(Alignment.Center),
                            searchQuery.value.isBlank(),
                        ) {
                            launcherGetSong.launch("audio/*")
                        }
                    }
                }
                AudioSelectionPage.Folders -> {
                    // Because it is collected inside this branch, the folder flow is observed only
                    // while the Folders page is composed, and each emission recomposes this page.
                    val folders = viewModel.updateSongMediaFolderList.collectAsState()
                    Box(
                        Modifier.fillMaxSize(),
                        Alignment.TopStart
                    ) {
                        // Emptiness is judged on the folder list itself, so one folder entry is
                        // enough to draw the LazyColumn.
                        if (folders.value.isNotEmpty()) {
                            // listStateFolders is separate from listStateAudios, so each page
                            // keeps its own scroll position.
                            LazyColumn(
                                Modifier.fillMaxSize(),
                                listStateFolders,
                                contentPadding = PaddingValues(bottom = 16.dp)
                            ) {
                                // Besides the shared playback and selection state, this builder
                                // also gets the current folder, the search bar flag, the query and
                                // the per-folder song list; invoke(this) passes it this
                                // LazyListScope.
                                SelectAudioLazyListContent(
                                    currentFolder = currentFolder,
                                    songMediaFolderList = folders,
                                    viewModel = viewModel,
                                    isOpenSearchBar = isOpenSearchBar,
                                    exoPlayer = exoPlayer,
                                    searchQuery = searchQuery,
                                    updateSongMediaListFromFolder = updateSongMediaListFromFolder,
                                    currentPosition = currentPosition,
                                    isPlayingSong = isPlayingSong,
                                    currentSongPlaying = currentSongPlaying,
                                    selectedSongList = selectedSongList,
                                    editionType = editionType,
                                    onNavigateRingtoneMaker = onNavigateRingtoneMaker,
                                    selectionType = selectionType,
                                    onNavigateEdit = onNavigateEdit,
                                    context = context,
                                    onNavigateOffers = onNavigateOffers,
                                    scope = scope,
                                    isPremium = isPremium,
                                    localDensity = localDensity,
                                    listStateSelection = listStateSelection,
                                    selectionSectionHeightDp = selectionSectionHeightDp
                                ).invoke(this)
                            }
                        } else {
                            // This uses the same empty view and offset as the All page and is
                            // shown when the collected folder list is empty.
                            EmptyListContent(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                                    .offset(y = (-100).dp)
                                    .align(Alignment.Center),
                                searchQuery.value.isBlank(),
                            ) {
                                // This makes the same picker launch as the All page, so the empty
                                // view behaves the same on either page.
                                launcherGetSong.launch("audio/*")
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
