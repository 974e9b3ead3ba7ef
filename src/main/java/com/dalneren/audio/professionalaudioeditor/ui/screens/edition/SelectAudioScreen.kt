/*
 * Presents the audio picker used before editing: a two-page pager of song lists (all songs and
 * folder songs), an optional search field, a system file picker and a bottom selection bar. The
 * song lists, the current folder and the multi-selection all come from AppViewModel flows, and the
 * screen only reads them and calls back into the view model. A tap on a song does one of three
 * things depending on editionType: it opens the ringtone maker, toggles the song in the view
 * model's selection (Merge and Mixer), or loads the song and navigates to the editor. One
 * ExoPlayer per composition plays previews from a playlist that mirrors the visible list, so a
 * row's index is also its playlist position. The player is destroyed when the content leaves
 * composition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.Pages
import com.dalneren.audio.professionalaudioeditor.ui.components.PageHeader
import com.dalneren.audio.professionalaudioeditor.ui.components.SongItem
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Screen entry point. editionType chooses what picking a song does, and selectionType is only
 * forwarded to the ringtone maker, which gets 1 when it is null. In Mixer mode a non-premium user
 * may hold at most two selected tracks; a third pick shows a toast and calls onNavigateOffers
 * instead of selecting.
 */
@SuppressLint("UnsafeOptInUsageError")
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SelectAudioScreen(
    viewModel: AppViewModel,
    billingViewModel: BillingViewModel,
    editionType: AppOptions,
    selectionType: Int?,
    onBack: () -> Unit,
    onNavigateEdit: (AppOptions) -> Unit,
    onNavigateRingtoneMaker: (Music, Int) -> Unit,
    onNavigateOffers: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // The three list states are hoisted here so that the selection effect, the bottom bar and the
    // add-to-selection scroll can all drive the same scroll positions the lists use.
    val listStateAudios = androidx.compose.foundation.lazy.rememberLazyListState()
    val listStateFolders = androidx.compose.foundation.lazy.rememberLazyListState()
    val listStateSelection = androidx.compose.foundation.lazy.rememberLazyListState()
    // Holds only the raw search text; the filtered list itself lives in the view model and arrives
    // through updateSongMediaList after updateSearchQuery is called.
    val searchQuery = remember { mutableStateOf("") }
    // Controls the search toggle, the search filter and the playlist source. The pager effect below
    // sets it to the current page on every page change.
    val selectedPage = remember { mutableStateOf<AudioSelectionPage>(AudioSelectionPage.All) }
    // The page count follows the enum, but the pager content below only renders indexes 0 and 1.
    val pagerState = rememberPagerState(pageCount = { AudioSelectionPage.entries.size })
    val currentFolder = viewModel.selectedFolder.observeAsState()
    val isOpenSearchBar = remember { mutableStateOf(false) }
    // Kept as State rather than unwrapped, so click handlers read the premium flag at the moment
    // of the click and not at composition.
    val isPremium = billingViewModel.updateUiRemoveAd.collectAsState()
    val songMediaListState = viewModel.updateSongMediaList.collectAsState()
    val songMediaList by songMediaListState
    val updateSongMediaListFromFolderState = viewModel.updateSongMediaListFromFolder.collectAsState()
    val updateSongMediaListFromFolder by updateSongMediaListFromFolderState
    val selectedSongList = viewModel.selectedMultiSong.collectAsState()

    // Keyed on editionType, so it runs on entry and whenever the mode changes. A selection left
    // over from an earlier Merge or Mixer visit is dropped for every other mode, because those
    // modes act on a single song.
    LaunchedEffect(editionType) {
        if (selectedSongList.value.isNotEmpty() && (editionType != AppOptions.Merge && editionType != AppOptions.Mixer)) {
            viewModel.clearSelectedAudios()
        }
    }
    val ringtones by viewModel.ringtones.collectAsState()

    val requester = remember { FocusRequester() }
    val selectionSectionHeightDp = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // Back first closes the search bar, which also empties the query. Compose gives back presses
    // to the most recently added enabled handler, so when a folder is open as well, the folder
    // handler below wins.
    BackHandler(enabled = isOpenSearchBar.value) {
        if (isOpenSearchBar.value) {
            searchQuery.value = ""
            isOpenSearchBar.value = false
        }
    }
    // While a folder is open, back returns to the folder list by clearing the view model's current
    // folder instead of leaving the screen.
    BackHandler(enabled = currentFolder.value != null) {
        viewModel.updateCurrentFolder(null)
    }

    // GetContent hands back null when the user cancels the picker, and uri?.let ignores that case.
    val launcherGetSong = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let {
                when (editionType) {
                    AppOptions.Merge, AppOptions.Mixer -> {
                        // Turns the picked uri into a Music. A null result is dropped without any
                        // message, so nothing is selected.
                        val selectedAudioSong = FileUtil.getAudioDataFromUri(context, it)
                        selectedAudioSong?.let { song ->
                            if (editionType == AppOptions.Mixer && selectedSongList.value.size >= 2 && !isPremium.value) {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.premium_required_for_more_tracks),
                                    Toast.LENGTH_LONG
                                ).show()
                                onNavigateOffers()
                            } else {
                                viewModel.changeAudioSelection(song)
                                // Scrolls the selection bar toward its end by 100dp for each item
                                // after the first. For example, with three selected at density 2.0
                                // it scrolls 200px × 2 = 400px over two seconds.
                                coroutineScope.launch {
                                    if (selectedSongList.value.isNotEmpty()) {
                                        listStateSelection.animateScrollBy(
                                            with(density) { 100.dp.toPx() } * (selectedSongList.value.lastIndex),
                                            tween(2000)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Single-song modes hand the uri to the view model first, then navigate,
                        // so the editor opens with the song already requested.
                        viewModel.loadSongDataFromUri(it, editionType)
                        onNavigateEdit(editionType)
                    }
                }
            }
        }
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar(
                title = stringResource(R.string.select_audio),
                onBack = onBack,
                actions = {
                    if (currentFolder.value == null || selectedPage.value == AudioSelectionPage.All) {
                        // The search toggle is offered only when no folder is open or the All page
                        // is shown. Closing just flips the flag, and the isOpenSearchBar effect
                        // then clears the view-model filter.
                        if (isOpenSearchBar.value) {
                            IconButton(onClick = {
                                isOpenSearchBar.value = false
                            }) {
                                Icon(
                                    Icons.Filled.Close,
                                    contentDescription = stringResource(R.string.clear_search)
                                )
                            }
                        } else {
                            IconButton(onClick = { isOpenSearchBar.value = true }) {
                                Icon(
                                    Icons.Filled.Search,
                                    contentDescription = stringResource(R.string.search)
                                )
                            }
                        }
                    }
                    IconButton(onClick = { launcherGetSong.launch("audio/*") }) {
                        // The file-open action is always shown and launches the system picker
                        // limited to audio MIME types.
                        Icon(
                            painterResource(R.drawable.ic_fluent_folder),
                            contentDescription = stringResource(R.string.open_file_explorer)
                        )
                    }
                }
            )
            Surface(
                modifier = Modifier.systemBarsPadding(),
                color = MaterialTheme.colorScheme.background
            ) {
                // The search bar exists only while search is open and filters the current page. The
                // focus requester attached here is what the isOpenSearchBar effect focuses. Each
                // keystroke updates the local text and re-filters in the view model; its close
                // button also clears the text.
                SelectAudioScreenSelectAudioScreenClosure4x2(isOpenSearchBar, requester, searchQuery, viewModel, selectedPage)()
            }
        },
        content = { innerPadding ->
            val player = remember { ExoPlayer.Builder(context).build().apply { pauseAtEndOfMediaItems = true } }
            // The playlist follows the folder list only while a folder is open on a non-All page
            val mediaItems = remember(currentFolder.value, selectedPage.value, songMediaList) {
                if (currentFolder.value != null && selectedPage.value != AudioSelectionPage.All) {
                    updateSongMediaListFromFolder.map {
                        // Each MediaItem's mediaId is the song's rowId as text; rows compare it
                        // with the player's current item to tell which song is playing.
                        MediaItem.Builder().setMediaId(it.rowId.toString()).setUri(it.uri).build()
                    }
                } else {
                    songMediaList.map {
                        MediaItem.Builder().setMediaId(it.rowId.toString()).setUri(it.uri).build()
                    }
                }
            }
            // Reloads the player whenever the computed playlist changes, keeping playlist
            // positions aligned with list indexes for seekTo in songItem.
            LaunchedEffect(mediaItems, SelectAudioScreenSelectAudioScreenClosure5x1(player, mediaItems))
            val isPlaying = remember { mutableStateOf(false) }
            val currentSongPlaying = remember(player.currentMediaItem) { mutableStateOf(player.currentMediaItem) }
            val currentPosition = remember { mutableLongStateOf(0L) }

            val showPageHeader = remember(selectedPage.value) {
                // derivedStateOf recomputes only when the states read inside
                // ShowPageHeaderCondition change, and the remember key renews it when selectedPage
                // changes.
                derivedStateOf {
                    ShowPageHeaderCondition(
                        listStateAudios,
                        listStateFolders,
                        selectedPage
                    )()
                }
            }

            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                Column {
                    // Builds the header's page array straight from the enum entries, cast to the
                    // Pages type that PageHeader takes.
                    val pages = AudioSelectionPage.entries.toTypedArray() as Array<Pages>

                    // The header collapses to 0dp while searching or when showPageHeader is false,
                    // and animateContentSize animates the change between 58dp and 0dp.
                    PageHeader(
                        modifier = Modifier
                            .animateContentSize()
                            .height(if (!isOpenSearchBar.value && showPageHeader.value) 58.dp else 0.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        pages = pages,
                        selectedPage = selectedPage.value,
                        onSelectedPege = SelectAudioScreenSelectAudioScreenClosure5x2x1x1x1(pagerState)
                    )

                    var isDragging by remember { mutableStateOf(false) }

                    // Swiping is disabled while searching, so the filtered results stay on their
                    // page.
                    HorizontalPager(
                        state = pagerState,
                        userScrollEnabled = !isOpenSearchBar.value
                    ) { pageIndex ->
                        // Page 0 lists songMediaList; page 1 lists the folders, or the songs of
                        // the open folder under a row that leads back to the folder list.
                        SelectAudioPageContent(
                            viewModel = viewModel,
                            listStateAudios = listStateAudios,
                            songMediaList = songMediaListState,
                            currentPosition = currentPosition,
                            isPlayingSong = isPlaying,
                            currentSongPlaying = currentSongPlaying,
                            selectedSongList = selectedSongList,
                            exoPlayer = player,
                            editionType = editionType,
                            onNavigateRingtoneMaker = onNavigateRingtoneMaker,
                            selectionType = selectionType,
                            onNavigateEdit = onNavigateEdit,
                            context = context,
                            onNavigateOffers = onNavigateOffers,
                            scope = coroutineScope,
                            isPremium = isPremium,
                            localDensity = density,
                            listStateSelection = listStateSelection,
                            selectionSectionHeightDp = selectionSectionHeightDp,
                            searchQuery = searchQuery,
                            launcherGetSong = launcherGetSong,
                            listStateFolders = listStateFolders,
                            currentFolder = currentFolder,
                            isOpenSearchBar = isOpenSearchBar,
                            updateSongMediaListFromFolder = updateSongMediaListFromFolderState
                        ).invoke(this, pageIndex)
                    }
                }

                // Shown while anything is selected, and always in Mixer mode. Its measured height
                // is stored in dp each time it is laid out.
                AnimatedVisibility(
                    visible = selectedSongList.value.isNotEmpty() || editionType == AppOptions.Mixer,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned(remember(density) {
                            {
                                // Pixel height is converted with the current density. The lambda
                                // is remembered per density, so a new one is not made on every
                                // recomposition.
                                selectionSectionHeightDp.value =
                                    with(density) { it.size.height.toDp() }
                            }
                        })
                        .align(Alignment.BottomCenter)
                ) {
                    // Receives the list states, the page state and both lists along with the view
                    // model, so the bar can act on the same lists and scroll positions as the
                    // pager.
                    SelectedAudiosAnimatedContent(
                        listStateSelection = listStateSelection,
                        onNavigateEdit = onNavigateEdit,
                        editionType = editionType,
                        selectedSongListDelegate = selectedSongList,
                        scope = coroutineScope,
                        listStateAudios = listStateAudios,
                        listStateFolders = listStateFolders,
                        selectedPageDelegate = selectedPage,
                        songMediaListDelegate = songMediaListState,
                        updateSongMediaListFromFolderDelegate = updateSongMediaListFromFolderState,
                        viewModel = viewModel
                    ).invoke(this)
                }
            }

            LaunchedEffect(selectedSongList.value.size) {
                // Keyed on the selection size, so it runs on each add or remove and centers the
                // last selected song in the list of the current page. indexOf gives -1 when that
                // song is not in the list, for example one picked through the file picker or an
                // empty selection, and then nothing scrolls.
                val lastSelectedSong = selectedSongList.value.lastOrNull()
                if (selectedPage.value == AudioSelectionPage.All) {
                    val index = songMediaList.indexOf(lastSelectedSong)
                    if (index != -1) {
                        coroutineScope.launch {
                            listStateAudios.animateScrollToItemCenter(index)
                        }
                    }
                } else {
                    val index = updateSongMediaListFromFolder.indexOf(lastSelectedSong)
                    if (index != -1) {
                        coroutineScope.launch {
                            listStateFolders.animateScrollToItemCenter(index)
                        }
                    }
                }
            }

            // snapshotFlow emits the current page at start and again on every page change. Each
            // emission pauses playback and makes selectedPage follow the pager.
            LaunchedEffect(pagerState, PagerPageObserver(pagerState, player, isPlaying, selectedPage))

            // Opening focuses the search field. Closing resets the view-model filter to an empty
            // query, so the full list comes back.
            LaunchedEffect(isOpenSearchBar.value, SearchBarFocusEffect(requester, viewModel, isOpenSearchBar, selectedPage))

            // Keeps isPlaying in step with the player, and releases the player this content
            // created when the content leaves composition.
            DisposableEffect(Unit, effect = PlayerListenerEffect(context, player, isPlaying))
            LaunchedEffect(isPlaying.value) {
                // Restarted whenever isPlaying flips. It gets the same currentPosition state that
                // the rows read their progress from.
                PlaybackStarter(
                    coroutineScope,
                    isPlaying,
                    player,
                    currentPosition
                ).start()
            }
        }
    )
}

/**
 * Shared empty-state view for both pages. Its button opens the same system file picker as the
 * top-bar action.
 */
@Composable
internal fun EmptyListContent(
    modifier: Modifier,
    isEmptyQuery: Boolean,
    onOpenFileExplorer: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(if (isEmptyQuery) R.string.no_audio_found else R.string.no_results),
            fontSize = 32.sp,
            fontWeight = FontWeight.Black
        )
        Text(
            stringResource(
                if (isEmptyQuery) R.string.browse_audio_file_manager else R.string.try_altering_search_terms
            )
        )
        TextButton(onClick = onOpenFileExplorer) {
            Text(stringResource(R.string.open_file_manager).uppercase())
        }
    }
}

/**
 * Animates a list so the item at index sits centered. The centering offset can only be measured
 * for a visible item, so an off-screen item is first jumped to, then measured again and animated.
 * If it is still not laid out, for example an index past the end, the method stops after the jump.
 */
suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    val offset = layoutInfo.resolveItemOffsetToCenter(index)
    if (offset != null) {
        animateScrollToItem(index, offset)
    } else {
        // The item is not laid out yet: jump to it first, then center it
        scrollToItem(index)
        val offset = layoutInfo.resolveItemOffsetToCenter(index)
        if (offset != null) {
            animateScrollToItem(index, offset)
        }
    }
}

/**
 * Returns null when the item is not among the visible items. Otherwise it gives a negative offset
 * of half the free space: with a 1080px viewport width, no content padding and a 200px item, that
 * is -(1080 - 200) / 2 = -440, using integer division.
 */
private fun LazyListLayoutInfo.resolveItemOffsetToCenter(index: Int): Int? {
    val itemInfo = visibleItemsInfo.firstOrNull { it.index == index } ?: return null
    return -(viewportSize.width - beforeContentPadding - afterContentPadding - itemInfo.size) / 2
}

/**
 * Adapts one Music to a SongItem row. index is the song's position both in its list and in the
 * player's playlist, and all of the mutable states are shared with the screen so every row sees
 * the same player state.
 */
@Composable
internal fun songItem(
    currentPosition: MutableLongState,
    isPlaying: MutableState<Boolean>,
    currentSongPlaying: MutableState<MediaItem?>,
    audio: Music,
    player: ExoPlayer,
    editionType: AppOptions,
    onNavigateRingtoneMaker: (Music, Int) -> Unit,
    selectionType: Int?,
    viewModel: AppViewModel,
    onNavigateEdit: (AppOptions) -> Unit,
    context: Context,
    onNavigateOffers: () -> Unit,
    coroutineScope: CoroutineScope,
    isPremium: State<Boolean>,
    density: Density,
    listStateSelection: LazyListState,
    selectedSongList: State<List<Music>>,
    index: Int,
) {
    // The predicates are passed as lambdas, so the states are read inside SongItem. isCurrentSong
    // also requires playback to be running, while isSameSong still matches a paused song.
    SongItem(
        modifier = Modifier.padding(12.dp, 6.dp),
        song = audio,
        currentPosition = currentPosition::longValue,
        isPlaying = { isPlaying.value && audio.rowId.toString() == currentSongPlaying.value?.mediaId },
        isCurrentSongPlaying = { audio.rowId.toString() == currentSongPlaying.value?.mediaId },
        isSelected = { selectedSongList.value.any { it.rowId == audio.rowId } },
        onPlay = {
            val currentMediaItem = player.currentMediaItem
            if (currentMediaItem?.mediaId == audio.rowId.toString()) {
                // Tapping play on the song already loaded only toggles play and pause, keeping its
                // position.
                player.dispatchPlayPause()
            } else {
                // For another song the shared position is zeroed and the player paused before
                // seeking to the row's playlist index at 0ms. The toggle then starts it, and the
                // current item is recorded so every row re-evaluates which song is playing.
                currentPosition.longValue = 0L
                player.pause()
                player.seekTo(index, 0L)
                player.dispatchPlayPause()
            }
            currentSongPlaying.value = player.currentMediaItem
        },
        onClick = {
            when (editionType) {
                // The ringtone maker gets the song with selectionType, or 1 when none was given.
                AppOptions.RingtoneMaker -> onNavigateRingtoneMaker(audio, selectionType ?: 1)
                AppOptions.Merge, AppOptions.Mixer -> {
                    // Same Mixer limit as the file picker: the check runs before the song is
                    // added, so a non-premium third pick goes to offers instead of being selected.
                    if (editionType == AppOptions.Mixer && selectedSongList.value.size >= 2 && !isPremium.value) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.premium_required_for_more_tracks),
                            Toast.LENGTH_LONG
                        ).show()
                        onNavigateOffers()
                    } else {
                        // changeAudioSelection is called for every pick here, and the isSelected
                        // lambda above reflects the view model's list, not a local flag.
                        viewModel.changeAudioSelection(audio)
                        coroutineScope.launch {
                            if (selectedSongList.value.isNotEmpty()) {
                                listStateSelection.animateScrollBy(
                                    with(density) { 100.dp.toPx() } * (selectedSongList.value.lastIndex),
                                    tween(2000)
                                )
                            }
                        }
                    }
                }

                else -> {
                    // Single-song modes load the tapped song into the view model before navigating
                    // to the editor for this editionType.
                    viewModel.loadSongDataFromSong(audio, editionType, true)
                    onNavigateEdit(editionType)
                }
            }
        }
    )
}
