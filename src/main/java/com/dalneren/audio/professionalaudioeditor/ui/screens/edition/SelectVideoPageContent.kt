/*
 * Renders one page of the video-selection pager. The All page shows the current video list either
 * as a three-column grid or as a single column, depending on the chosen list format. The Folders
 * page shows the folder list that it collects from the view model. Both pages fall back to an
 * empty-list placeholder when there is nothing to show. The caller passes in all state, scroll
 * positions and callbacks, and this code only reads them or hands them on to the item builders.
 * The pager calls invoke once for each page.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * Holds the screen state that the pager content reads, so the content can be a plain object. The
 * grid and the list on the All page keep separate scroll states, so switching format does not
 * carry a scroll position across.
 */
internal class SelectVideoPageContent(
    private val model: AppViewModel,
    private val gridStateAudios: LazyGridState,
    private val listStateAudios: LazyListState,
    private val videoMediaList: State<List<Video>>,
    private val listFormat: MutableState<ListFormat>,
    private val onNavigateEdit: () -> Unit,
    private val searchQuery: MutableState<String>,
    private val launcherGetVideo: ManagedActivityResultLauncher<String, Uri?>,
    private val listStateFolders: LazyListState,
    private val currentFolder: State<SongFolder?>,
    private val isOpenSearchBar: MutableState<Boolean>,
    private val updateVideoMediaListFromFolder: State<List<Video>>
) {

    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Maps the page index to an AudioSelectionPage by ordinal, so page must be within the
            // enum's range or the indexing throws. Any entry other than All and Folders draws only
            // the empty outer Box.
            when (AudioSelectionPage.entries[page]) {
                AudioSelectionPage.All -> {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Emptiness is judged on the whole video list before a format is chosen,
                        // so an empty list never shows an empty grid.
                        if (videoMediaList.value.isNotEmpty()) {
                            if (listFormat.value == ListFormat.Grid) {
                                // Uses three fixed columns with 4dp gaps across and 12dp between
                                // rows. For example, ten videos fill four rows, and the last row
                                // holds one item. The items come from videoGridItems, which gets
                                // the same state, model and navigation callback as the list form.
                                LazyVerticalGrid(
                                    columns = GridCells.Fixed(3),
                                    state = gridStateAudios,
                                    contentPadding = PaddingValues(
                                        start = 8.dp,
                                        end = 8.dp,
                                        top = 0.dp,
                                        bottom = 16.dp
                                    ),
                                    verticalArrangement = Arrangement.spacedBy(12.dp),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    content = VideoGridContent(videoMediaList, model, onNavigateEdit)
                                )
                            } else {
                                // Any format other than Grid falls through to a single full-height
                                // column that keeps its own list scroll state.
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    state = listStateAudios,
                                    contentPadding = PaddingValues(bottom = 16.dp),
                                    content = VideoListLazyContent(videoMediaList, model, onNavigateEdit)
                                )
                            }
                        } else {
                            // The placeholder is centred but lifted 100dp upward. Its second
                            // argument is true when the search query is empty or only whitespace,
                            // and its third comes from the video picker launcher.
                            VideoEmptyListContent(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                                    .offset(y = (-100).dp)
                                    .align(Alignment.Center),
                                searchQuery.value.isBlank(),
                                OpenVideoPickerAction(launcherGetVideo)
                            )
                        }
                    }
                }

                AudioSelectionPage.Folders -> {
                    // Collects the folder flow here, so this page recomposes whenever the folder
                    // list changes, independently of the All page's video list.
                    val folders = model.updateVideoMediaFolderList.collectAsState()
                    Box(modifier = Modifier.fillMaxSize()) {
                        if (folders.value.isNotEmpty()) {
                            // The folder rows receive the current folder, the search bar and query
                            // states and the per-folder video list. These are the same objects the
                            // rest of the screen holds.
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listStateFolders,
                                contentPadding = PaddingValues(bottom = 16.dp),
                                content = SelectVideoScreenContent(
                                    currentFolder,
                                    folders,
                                    model,
                                    isOpenSearchBar,
                                    searchQuery,
                                    updateVideoMediaListFromFolder,
                                    onNavigateEdit
                                )
                            )
                        } else {
                            // Shows the same placeholder as the All page when no folders are
                            // collected. It still receives the search-query blank flag and the
                            // picker action.
                            VideoEmptyListContent(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                                    .offset(y = (-100).dp)
                                    .align(Alignment.Center),
                                searchQuery.value.isBlank(),
                                OpenVideoPickerAction(launcherGetVideo)
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
