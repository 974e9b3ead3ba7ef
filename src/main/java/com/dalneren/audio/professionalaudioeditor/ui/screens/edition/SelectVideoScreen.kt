/*
 * Shows a video picker screen with two pager pages: all videos, as a grid or a list, and videos
 * grouped by folder. Lists come from the view model's flows, and search text goes back to the view
 * model through updateSearchQuery. The pager's current page is copied into openTypeSelectionPage,
 * which drives the top bar actions, the search placeholder and which scroll state controls the
 * collapsing tab header. Picking a file through the system picker loads it into the view model
 * before moving on to the edit screen.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType
import com.dalneren.audio.professionalaudioeditor.data.Pages
import com.dalneren.audio.professionalaudioeditor.ui.components.PageHeader
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.SearchTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

@OptIn(
    ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class,
    ExperimentalMaterial3Api::class,
    ExperimentalFoundationApi::class,
    ExperimentalAnimationApi::class
)
@Composable
fun SelectVideoScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onNavigateEdit: () -> Unit
) {
    // Utiles var
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each list keeps its own scroll state, remembered here rather than inside the pages. Page 0
    // uses gridState or allVideoListState depending on the format, and page 1 uses foldersState.
    // Swiping pages or switching formats therefore keeps each position.
    val gridState = rememberLazyGridState()
    val allVideoListState = rememberLazyListState()
    val foldersState = rememberLazyListState()
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    // Tab clicks never write this directly. They animate the pager, and the LaunchedEffect that
    // watches pagerState.currentPage then updates this value.
    val openTypeSelectionPageState = remember { mutableStateOf( AudioSelectionPage.All) }
    var openTypeSelectionPage by openTypeSelectionPageState
    val listFormatState = remember { mutableStateOf(ListFormat.Grid) }
    var listFormat by listFormatState
    // The page count follows the number of AudioSelectionPage entries, and the pager body below
    // draws content for indices 0 and 1 only.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { AudioSelectionPage.entries.size })
    // A non-null folder means the folders page is showing one folder's videos. While it is set,
    // the import and search buttons are hidden and Back returns to the folder list.
    val selectedFolderState = viewModel.selectedFolder.observeAsState()
    val selectedFolder by selectedFolderState
    val isOpenSearchBarState = remember { mutableStateOf(false) }
    var isOpenSearchBar by isOpenSearchBarState
    val updateVideoMediaList = viewModel.updateVideoMediaList.collectAsState()
    val updateVideoMediaListFromFolder = viewModel.updateVideoMediaListFromFolder.collectAsState()

    // Focus search bar
    val focusRequester = remember { FocusRequester() }
    val density = LocalDensity.current

    // GetContent returns null when the user cancels the picker, and the let block ignores that
    // case.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let { videoUri ->
                viewModel.loadVideoDataFromUri(videoUri)
                viewModel.selectedSingleVideo.value?.let(viewModel::extractFrame)
                // Navigation comes after loadVideoDataFromUri so that the view model already holds
                // the chosen video when the edit screen opens.
                onNavigateEdit()
            }
        }
    )

    // Reset the search bar when back button is pressed
    BackHandler(isOpenSearchBar) {
        // Reset the search bar when back button is pressed
        if (isOpenSearchBar) {
            // The query is cleared before the bar closes so that a reopened bar starts empty.
            // Closing the bar also triggers the LaunchedEffect keyed on isOpenSearchBar, which
            // resets the view model's search.
            searchQuery = ""
            isOpenSearchBar = false
        }
    }

    // Return from the folder view to the list of folder when back button is pressed
    BackHandler(selectedFolder != null) {
        // Passing null as the folder takes the folders page back to its list of folders.
        viewModel.updateCurrentFolder(null, MediaType.Video)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // Top bar
            ScreensTopBar(
                title = stringResource(id = R.string.select_video),
                onBack = onBack,
                actions = {
                    // Import file
                    if (selectedFolder == null) {
                        // Import video if page 1
                        if(openTypeSelectionPage == AudioSelectionPage.All) {
                            // Importing is offered only on the All page and only when no folder is
                            // open, because the whole actions block is inside the selectedFolder
                            // == null check.
                            IconButton(
                                onClick = { launcher.launch("video/*") }
                            ) {
                                Icon(painterResource(R.drawable.ic_fluent_folder), contentDescription = stringResource(R.string.open_file_explorer))
                            }
                        }

                        // Expand search button
                        IconButton(
                            onClick = {
                                isOpenSearchBar = !isOpenSearchBar
                            }
                        ) {
                            Icon(
                                imageVector = if (isOpenSearchBar) Icons.Default.SearchOff else Icons.Default.Search,
                                contentDescription = if (isOpenSearchBar) "Hide search" else "Search"
                            )
                        }
                    }
                }
            )

            // Search bar
            Surface(
                modifier = Modifier
                    .systemBarsPadding(),
                color = MaterialTheme.colorScheme.background
            ) {
                // Each change is passed to the view model with the current page and the Video media
                // type. Closing clears the text and closes the bar.
                if (isOpenSearchBar) {
                    SearchTopBar(
                        searchQuery,
                        {
                            searchQuery = it
                            viewModel.updateSearchQuery(it, openTypeSelectionPage, MediaType.Video)
                        },
                        {
                            searchQuery = ""
                            isOpenSearchBar = false
                        },
                        focusRequester
                    )
                }
            }
        }
    ) { innerPadding ->
        // Manage page header actions (show/collapse)
        val listState = mapOf(
            AudioSelectionPage.All to allVideoListState,
            AudioSelectionPage.Folders to foldersState
        )[openTypeSelectionPage]!!
        // The map lookup always finds a value, because the exhaustive when below shows that
        // AudioSelectionPage has only All and Folders. showHeader is keyed on the page so it reads
        // the matching list state. lastScrolledBackward turns true after an upward scroll, which
        // brings the header back.
        val showHeader by remember(openTypeSelectionPage) {
            derivedStateOf {
                when(openTypeSelectionPage) {
                    AudioSelectionPage.All ->
                        if (listFormat == ListFormat.Grid)
                            // The grid state is used only while page 0 is in grid format.
                            // listFormat is snapshot state, so reading it inside derivedStateOf
                            // recomputes the value when the format changes.
                            gridState.lastScrolledBackward
                        else listState.lastScrolledBackward
                    // The folders page uses foldersState even while a single folder's contents are
                    // shown.
                    AudioSelectionPage.Folders -> listState.lastScrolledBackward
                }
            }
        }
        // canScrollBackward is false only at the very top of the list. At the top the header has
        // no shadow, and once the user has scrolled it gets 4.dp of elevation.
        val showShadow by remember(openTypeSelectionPage) {
            derivedStateOf {
                when(openTypeSelectionPage) {
                    AudioSelectionPage.All ->
                        if (listFormat == ListFormat.Grid) {
                            gridState.canScrollBackward
                        } else listState.canScrollBackward
                    AudioSelectionPage.Folders -> listState.canScrollBackward
                }
            }
        }

        // All media content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            Column {
                // Tab selection
                PageHeader(
                    modifier = Modifier
                        .animateContentSize()
                        .height(
                            when {
                                // An open search bar always hides the header. Otherwise, for
                                // example, scrolling down sets showHeader to false and the height
                                // animates to 0.dp, and scrolling back up restores 58.dp through
                                // animateContentSize.
                                isOpenSearchBar -> 0.dp
                                showHeader -> 58.dp
                                else -> 0.dp
                            }
                        )
                        .weight(1f, false)
                        .padding(horizontal = 16.dp),
                    pages = AudioSelectionPage.entries.toTypedArray() as Array<Pages>,
                    selectedPage = openTypeSelectionPage,
                    shadowElevation = if (showShadow) 4.dp else 0.dp,
                    onSelectedPege = SelectAudioScreenSelectAudioScreenClosure5x2x1x1x1(pagerState), // Scroll to the clicked tab
                    actions = { PageHeaderActions(openTypeSelectionPageState, listFormatState) }
                )

                // Content view (video list)
                HorizontalPager(
                    state = pagerState,
                    userScrollEnabled = !isOpenSearchBar
                ) { page ->
                    // Page 0 shows the videos as a grid or a list, page 1 the folders or the
                    // videos of the open folder; both show an empty state with an import button.
                    SelectVideoPageContent(
                        model = viewModel,
                        gridStateAudios = gridState,
                        listStateAudios = allVideoListState,
                        videoMediaList = updateVideoMediaList,
                        listFormat = listFormatState,
                        onNavigateEdit = onNavigateEdit,
                        searchQuery = searchQueryState,
                        launcherGetVideo = launcher,
                        listStateFolders = foldersState,
                        currentFolder = selectedFolderState,
                        isOpenSearchBar = isOpenSearchBarState,
                        updateVideoMediaListFromFolder = updateVideoMediaListFromFolder
                    ).invoke(this, page)
                }
            }
        }
    }

    // Swipe left nad right to navigate between pages
    LaunchedEffect(pagerState) {
        // snapshotFlow emits whenever the settled current page changes, whether through a swipe or
        // through animateScrollToPage from a tab click. Any index beyond 1 falls back to All.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            openTypeSelectionPage = when (page) {
                0 -> AudioSelectionPage.All
                1 -> AudioSelectionPage.Folders
                else -> AudioSelectionPage.All
            }
        }
    }

    // Init search logic
    LaunchedEffect(isOpenSearchBar) {
        // This also runs on first composition, since the bar starts closed. updateSearchQuery
        // receives only the media type, so its other parameters take their defaults.
        if (!isOpenSearchBar) {
            viewModel.updateSearchQuery(
                mediaType = MediaType.Video
            )
        } else {
            // Focus is requested after a short delay so the search field is in the composition
            // first. If the bar closes during the delay, the key change cancels this coroutine
            // before it requests focus.
            delay(500)
            try {
                // requestFocus throws when the FocusRequester is not attached to any focusable
                // node. The catch logs that case instead of crashing the screen.
                focusRequester.requestFocus()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Shows the empty state for the All page. The same layout covers an empty library and a search
 * with no matches, with different texts.
 */
@Composable
internal fun VideoEmptyListContent(
    modifier: Modifier,
    isEmptyQuery: Boolean,
    onOpenFileExplorer: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For example, with searchQuery "" the heading reads no_video_found, and with searchQuery
        // "cat" and no matches it reads no_results.
        Text(
            text = stringResource(
                id = if (isEmptyQuery) R.string.no_video_found else R.string.no_results
            ),
            fontSize = 32.sp,
            fontWeight = FontWeight.Black
        )
        Text(
            text = stringResource(
                id = if (isEmptyQuery) R.string.browse_video_file_manager
                else R.string.try_altering_search_terms
            )
        )
        // The import button is shown in both cases and opens the same picker as the top bar
        // action.
        TextButton(
            onClick = onOpenFileExplorer,
            content = {
                Text(
                    text = stringResource(id = R.string.open_file_manager).uppercase(),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        )
    }
}
