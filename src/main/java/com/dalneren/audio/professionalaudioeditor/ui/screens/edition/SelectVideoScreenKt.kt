/*
 * Shows a screen for choosing a video to edit. When no folder is open it offers three pager pages
 * (All, Albums, Folders); once a folder is open it shows that folder's contents, and a toolbar
 * button opens the system content picker. Data comes from AppViewModel flows collected with
 * lifecycle awareness, while remembered local state holds the search text, the search bar's
 * visibility, the grid/list layout and the selected page. Back presses unwind in a fixed order:
 * close the search, then leave the folder, then navigate back. A picked video's URI is stored in
 * the view model before the app moves to the edit screen.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.SearchTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectVideoScreen(viewModel: AppViewModel, navigationActions: NavigationActions) {
    // May be null, so the tap handler hides the keyboard with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // These four states recompose the screen whenever the view model emits, and stop collecting
    // while the lifecycle is below started.
    val songFolders = viewModel.songFolders.collectAsStateWithLifecycle()
    val songs = viewModel.songsOfAlbum.collectAsStateWithLifecycle()
    val songsOfFolders = viewModel.songsOfFolders.collectAsStateWithLifecycle()
    val currentFolder = viewModel.currentFolder.collectAsStateWithLifecycle()
    // The typed text is held here, and each change is pushed to the view model together with the
    // selected page and MediaType.Video.
    var searchQuery by remember { mutableStateOf("") }
    var isOpenSearchBar by remember { mutableStateOf(false) }
    // Three pages match the three entries of the pages list built below; initialPage 1 means the
    // pager opens on Albums, the second entry.
    val pagerState = rememberPagerState(pageCount = { 3 }, initialPage = 1)
    val coroutineScope = rememberCoroutineScope()
    // Passed with every search update, and when it equals All, an open folder neither hides the
    // search icon nor changes what back does.
    val selectedPage = remember { mutableStateOf(AudioSelectionPage.Folders) }
    LaunchedEffect(pagerState.currentPage) {
        selectedPage.value = listOf(AudioSelectionPage.All, AudioSelectionPage.Albums, AudioSelectionPage.Folders)[pagerState.currentPage]
    }
    // A shared MutableState handed to each page, so the toggle below recomposes whichever page is
    // showing.
    val listFormat = remember { mutableStateOf(ListFormat.Grid) }
    // Runs on every recomposition, not once, and is skipped when videoView is null.
    mainActivity.videoView?.setVideoURI(null)

    // Each press undoes one level: if the search bar is open, it closes it and resets the view
    // model query to "".
    BackHandler {
        if(isOpenSearchBar) {
            isOpenSearchBar = false
            viewModel.updateSearchQuery("", selectedPage.value, MediaType.Video)
        } else if(currentFolder.value != null && selectedPage.value != AudioSelectionPage.All) {
            viewModel.updateCurrentFolder(null, MediaType.Video)
            searchQuery = ""
        } else
            navigationActions.navigateBack()
    }

    // GetContent returns null when the user cancels, so both branches of the callback are needed.
    val launcherGetVideo =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.GetContent()
        ) { contentUri ->
            if (contentUri != null) {
                // The URI is stored before navigating so that the edit screen finds it in the
                // shared view model.
                viewModel.updateVideoUri(contentUri)
                navigationActions.navigateToEditScreen()
            } else {
                Toast.makeText(
                    mainActivity,
                    "Video was not selected!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    // Restarts each time the folder changes, both on entering and on leaving. Entering a folder
    // clears the local text, and both cases reset the view model query to "" for the selected
    // page; for example, "beach" typed on the top level is cleared as soon as a folder opens.
    LaunchedEffect(currentFolder.value) {
        if (currentFolder.value != null)
            searchQuery = ""
        viewModel.updateSearchQuery("", selectedPage.value, MediaType.Video)
    }

    Scaffold(
        topBar = {
            ScreensTopBar(
                title = viewModel.getTopBarText(currentFolder.value),
                navigationActions = navigationActions,
                actions = {
                    if (currentFolder.value == null || selectedPage.value == AudioSelectionPage.All) {
                        // Search is offered only at the top level or on the All page, and each tap
                        // toggles the bar.
                        IconButton(
                            onClick = { isOpenSearchBar = !isOpenSearchBar },
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = MaterialTheme.colorScheme.onSurface
                            )
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_search),
                                contentDescription = "Search"
                            )
                        }
                    }
                    IconButton(
                        onClick = { launcherGetVideo.launch("video/*") },
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = MaterialTheme.colorScheme.onSurface
                        )
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_add),
                            contentDescription = "Select video from your device"
                        )
                    }
                }
            ) {
                // The bar grows from zero scale while fading in, and reverses this when hidden.
                AnimatedVisibility(
                    visible = isOpenSearchBar,
                    enter = fadeIn(initialAlpha = 0f) + scaleIn(initialScale = 0f),
                    exit = scaleOut(targetScale = 0f) + fadeOut(targetAlpha = 0f),
                ) {
                    // Closing the bar hides it and empties the local text.
                    SearchTopBar(
                        searchQuery = searchQuery,
                        onSearchQueryChange = {
                            searchQuery = it
                            viewModel.updateSearchQuery(searchQuery, selectedPage.value, MediaType.Video)
                        }, closeBar = {
                            isOpenSearchBar = false
                            searchQuery = ""
                            viewModel.updateSearchQuery("", selectedPage.value, MediaType.Video)
                        },
                        focusRequester = focusRequester
                    )
                }
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .pointerInput(Unit) {
                    // A tap on the content always hides the keyboard, but it closes the search bar
                    // only when the query is empty or a folder is open, so an active top-level
                    // search stays visible.
                    detectTapGestures(onTap = {
                        keyboardController?.hide()
                        if (searchQuery == "" || currentFolder.value != null) {
                            isOpenSearchBar = false
                        }
                    })
                }
                .pointerInput(Unit) {
                    // The lambda shows the press-back-again string as a short toast;
                    // detectToastWhenClosed decides when it is called.
                    detectToastWhenClosed { Toast.makeText(mainActivity, mainActivity.getString(R.string.press_the_back_button_again_to_exit_the_app), Toast.LENGTH_SHORT).show() }
                }
        ) {
            // The order must match the pager's indices and the tab order: 0 All, 1 Albums, 2
            // Folders.
            val pages = listOf(AudioSelectionPage.All, AudioSelectionPage.Albums, AudioSelectionPage.Folders)
            Column {
                // The selected tab follows pagerState.currentPage, a tab click animates the pager
                // to that index, and the row is disabled while a folder is open.
                ListFormatTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    tabs = pages,
                    icon = {
                        IconButton(
                            onClick = {
                                listFormat.value =
                                    if (listFormat.value == ListFormat.Grid) ListFormat.List else ListFormat.Grid
                            }
                        ) {
                            // The icon shows the layout that a tap will switch to, not the current
                            // one.
                            Icon(
                                painter = painterResource(
                                    if (listFormat.value == ListFormat.Grid) R.drawable.ic_format_list
                                    else R.drawable.ic_format_grid
                                ),
                                contentDescription = if (listFormat.value == ListFormat.Grid) "View in list format"
                                else "View in grid format"
                            )
                        }
                    },
                    onClick = { page ->
                        pagerState.animateScrollToPage(page)
                    },
                    enabledTabRow = currentFolder.value == null
                )
                // With no folder open, each index shows its top-level page; with a folder open,
                // every index shows the same folder content.
                HorizontalPager(state = pagerState) { page ->
                    if (currentFolder.value == null) {
                        // orDefault is given Folders as its fallback.
                        when (pages[page].orDefault(AudioSelectionPage.Folders)) {
                            AudioSelectionPage.All -> {
                                // Called during composition, so it runs every time this page
                                // composes and resets the current folder to null.
                                viewModel.updateCurrentFolder(null, MediaType.Video)
                                PageWithSongFolders(
                                    folders = songFolders.value,
                                    viewModel,
                                    coroutineScope,
                                    launcherGetVideo,
                                    navigationActions,
                                    listFormat
                                )
                            }

                            // Albums and Folders get the same inputs as All and differ only in the
                            // page composable.
                            AudioSelectionPage.Albums ->
                                AlbumsPage(
                                    folders = songFolders.value,
                                    viewModel,
                                    coroutineScope,
                                    launcherGetVideo,
                                    navigationActions,
                                    listFormat
                                )

                            AudioSelectionPage.Folders ->
                                FoldersPage(
                                    folders = songFolders.value,
                                    viewModel,
                                    coroutineScope,
                                    launcherGetVideo,
                                    navigationActions,
                                    listFormat
                                )
                        }
                    } else {
                        // Gets both the album songs and the folder songs, so it can list whichever
                        // kind of folder was opened.
                        FolderContentPage(
                            songs.value,
                            songsOfFolders.value,
                            viewModel,
                            coroutineScope,
                            launcherGetVideo,
                            navigationActions
                        )
                    }
                }
            }
        }
    }
}
