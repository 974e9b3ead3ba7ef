/*
 * Builds the online sounds screen around one remembered navigation state that picks both the top
 * bar and the body: featured lists, a category list, a sorted list, or a search view. View-model
 * flows are collected as Compose state, and the player is initialised once when the screen enters
 * composition. Whenever the navigation state becomes a search state, a search runs or the results
 * are cleared. Download errors and download messages are each shown in a snackbar, and the
 * download view model is told to clear them only after the snackbar ends.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadError
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.SortButton
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.FreesoundViewModel
import com.dalneren.freesound.model.Sound
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen entry point. Every collected flow and every callback is wired here, and the screen keeps
 * its own navigation state, so the caller supplies only onBack and the billing view model, and the
 * rest defaults to Koin lookups.
 */
@Composable
fun OnlineSoundsScreen(
    onBack: () -> Unit,
    billingViewModel: BillingViewModel,
    viewModel: FreesoundViewModel = koinViewModel(),
    playerViewModel: RemoteAudioPlayerViewModel = koinViewModel(),
    downloadViewModel: DownloadManagerViewModel = koinInject(),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
) {
    // Obtained here rather than taken as a parameter. This one instance supplies the sort shown in
    // the top bar, receives sort updates from it, and is handed to both SubsectionContent
    // branches, so the bar and the list always use the same sort state.
    val subsectionViewModel: SubsectionSoundViewModel = koinViewModel()
    val currentSort by subsectionViewModel.currentSort.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Unlike the flows below, this one uses collectAsState, so it keeps collecting while the
    // screen is in composition even when the lifecycle is below the started state.
    val updateUiRemoveAd by billingViewModel.updateUiRemoveAd.collectAsState()

    // Inizializza il player con il contesto
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition and not on
        // recomposition; it uses the context read from LocalContext above.
        playerViewModel.initializePlayer(context)
    }
    // Each flow is collected with the lifecycle, so collection pauses while the screen is below
    // the started state and resumes with the latest value.
    val latestSounds by viewModel.latestSounds.collectAsStateWithLifecycle()
    val topRatedSounds by viewModel.topRatedSounds.collectAsStateWithLifecycle()
    val mostDownloadedSounds by viewModel.mostDownloadedSounds.collectAsStateWithLifecycle()
    val playerState by playerViewModel.playerState.collectAsStateWithLifecycle()
    val downloadManagerState by downloadViewModel.state.collectAsStateWithLifecycle()
    val searchResults by viewModel.searchResults.collectAsStateWithLifecycle()

    // Stati di navigazione
    val navigationState = remember { mutableStateOf<OnlineSoundsNavigationState>(OnlineSoundsNavigationState.Main.Content) }

    // Gestione del back button
    BackHandler(
        enabled = navigationState.value != OnlineSoundsNavigationState.Main.Content,
        onBack = OnlineSoundsScreenOnlineSoundsScreenClosure7x4x1(navigationState)
    )

    // Effetto per la ricerca
    LaunchedEffect(navigationState.value) {
        (navigationState.value as? OnlineSoundsNavigationState.Main.Search)?.let { searchState ->
            if (searchState.query.isNotBlank()) {
                // The effect is keyed on the navigation state value, so assigning a different
                // value cancels any run still in progress and starts a new one; only search states
                // with a non-blank query reach the view model's search.
                viewModel.searchSounds(searchState.query)
            } else {
                // A blank query such as "   " clears the results instead of searching, so the
                // search view never queries with whitespace alone.
                viewModel.clearSearch()
            }
        }
    }

    // Gestione degli errori di download
    LaunchedEffect(downloadManagerState.error) {
        // Keyed on the error value; if a different error arrives while the snackbar is up, this
        // run is cancelled and restarted for the new error, and the old error is never passed to
        // clearError.
        downloadManagerState.error?.let { error ->
            handleDownloadError(
                error = error,
                context = context,
                snackbarHostState = snackbarHostState,
                onRetry = OnlineSoundsScreenOnlineSoundsScreenClosure5x1x1(downloadViewModel)
            )
            // Reached only after handleDownloadError returns, and that call suspends until the
            // snackbar is dismissed, times out or has its action tapped, so the error is cleared
            // only once it has been seen.
            downloadViewModel.clearError()
        }
    }

    // Gestione dei messaggi informativi
    LaunchedEffect(downloadManagerState.message) {
        // The message is a string resource id and is resolved with getString before it is shown.
        downloadManagerState.message?.let { messageResId ->
            snackbarHostState.showSnackbar(
                message = context.getString(messageResId),
                withDismissAction = true,
                duration = SnackbarDuration.Short
            )
            // As with errors, this runs only after the short snackbar finishes, because
            // showSnackbar suspends until then.
            downloadViewModel.clearMessage()
        }
    }

    // The top bar and the body both switch on the same navigation state, so one assignment to
    // navigationState changes both together.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            when (val state = navigationState.value) {
                is OnlineSoundsNavigationState.Main.Search -> {
                    // In the search state the whole top bar is replaced by the search content,
                    // which also receives the results, player and download state; the body below
                    // draws nothing for this state.
                    SearchContent(
                        query = state.query,
                        onQueryChange = OnlineSoundsScreenOnlineSoundsScreenClosure7x1x1(navigationState),
                        // The search itself runs in the LaunchedEffect keyed on navigationState
                        onSearch = OnlineSoundsScreenOnlineSoundsScreenClosure7x2,
                        onActiveChange = OnlineSoundsScreenOnlineSoundsScreenClosure7x3x1(navigationState),
                        searchResults = searchResults,
                        onBackClick = OnlineSoundsScreenOnlineSoundsScreenClosure7x4x1(navigationState),
                        playerState = playerState,
                        downloadState = downloadManagerState.downloads,
                        downloadedAudios = downloadManagerState.downloadedAudios,
                        onSoundClick = OnlineSoundsScreenOnlineSoundsScreenClosure7x5(playerViewModel),
                        onDownload = OnlineSoundsScreenOnlineSoundsScreenClosure7x6(downloadViewModel),
                        onRetry = OnlineSoundsScreenOnlineSoundsScreenClosure7x7(downloadViewModel),
                        onCancel = OnlineSoundsScreenOnlineSoundsScreenClosure7x8(downloadViewModel),
                        adContent = OnlineSoundsScreenOnlineSoundsScreenClosure7x9(downloadViewModel)
                    )
                }

                else -> OnlineSoundsTopBar(
                    state = state,
                    onBack = OnlineSoundsScreenOnlineSoundsScreenClosure7x10x1(onBack, navigationState),
                    onSearchClick = OnlineSoundsScreenOnlineSoundsScreenClosure7x11x1(navigationState),
                    currentSort = if (state is OnlineSoundsNavigationState.Category ||
                        state is OnlineSoundsNavigationState.SortedList) {
                        // The sort is passed only for the category and sorted-list states; for
                        // every other state it is null, and OnlineSoundsTopBar then shows no sort
                        // button.
                        currentSort
                    } else null,
                    onSortUpdate = if (state is OnlineSoundsNavigationState.Category ||
                        state is OnlineSoundsNavigationState.SortedList) {
                        // Same condition as above, so the sort value and the sort callback are
                        // always null together or non-null together.
                        OnlineSoundsScreenOnlineSoundsScreenClosure7x12(subsectionViewModel)
                    } else null
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // A search state falls into the else branch and leaves the body empty, because the
            // results are drawn by the search content in the top bar slot.
            when (val state = navigationState.value) {
                // Matched by equality rather than with is, unlike the other branches.
                OnlineSoundsNavigationState.Main.Content -> {
                    // showAds is true only while the download view model reports that no open ad
                    // is showing; adUpdateUi carries the billing flag collected above.
                    MainContent(
                        latestSounds = latestSounds,
                        topRatedSounds = topRatedSounds,
                        mostDownloadedSounds = mostDownloadedSounds,
                        playerState = playerState,
                        showAds = !downloadViewModel.isShowingOpenAd,
                        adUpdateUi = updateUiRemoveAd,
                        downloadState = downloadManagerState.downloads,
                        downloadedAudios = downloadManagerState.downloadedAudios,
                        onNavigateToSection = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x2x1(navigationState),
                        onSoundClick = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x3(playerViewModel),
                        onDownload = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x4(downloadViewModel),
                        onRetry = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x5(downloadViewModel),
                        onCancel = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x6(downloadViewModel),
                        onRetryLoadList = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x1(viewModel)
                    )
                }
                is OnlineSoundsNavigationState.Category -> {
                    // The category branch passes the state's category, and the sorted-list branch
                    // below passes its sort type instead; both share subsectionViewModel.
                    SubsectionContent(
                        category = state.category,
                        viewModel = subsectionViewModel,
                        showAds = !downloadViewModel.isShowingOpenAd,
                        playerState = playerState,
                        downloadState = downloadManagerState.downloads,
                        downloadedAudios = downloadManagerState.downloadedAudios,
                        onSoundClick = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x7(playerViewModel),
                        onDownload = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x8(downloadViewModel),
                        onRetry = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x9(downloadViewModel),
                        onCancel = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x10(downloadViewModel)
                    )
                }
                is OnlineSoundsNavigationState.SortedList -> {
                    // Receives the sort type string held in the SortedList state, the same value
                    // getTitleForState matches against SoundMainSortType values.
                    SubsectionContent(
                        sortBy = state.sortType,
                        viewModel = subsectionViewModel,
                        showAds = !downloadViewModel.isShowingOpenAd,
                        playerState = playerState,
                        downloadState = downloadManagerState.downloads,
                        downloadedAudios = downloadManagerState.downloadedAudios,
                        onSoundClick = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x11(playerViewModel),
                        onDownload = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x12(downloadViewModel),
                        onRetry = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x13(downloadViewModel),
                        onCancel = OnlineSoundsScreenOnlineSoundsScreenClosure9x1x14(downloadViewModel)
                    )
                }
                else -> Unit
            }
        }
    }
}

/**
 * Lays out the main page as a fixed sequence of list items, with a featured section for each of
 * the three lists, each fed the same player state, download state and callbacks.
 */
@Composable
private fun MainContent(
    latestSounds: FeaturedState<List<Sound>>,
    topRatedSounds: FeaturedState<List<Sound>>,
    mostDownloadedSounds: FeaturedState<List<Sound>>,
    playerState: AudioPlayerState,
    showAds: Boolean,
    adUpdateUi: Boolean,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onNavigateToSection: (SoundSectionType) -> Unit,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Sound) -> Unit,
    onRetryLoadList: (SoundMainSortType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once here and passed to the two items that take the context, the ad flag and the
    // showAds flag.
    val context = LocalContext.current

    // Six fixed items with no keys: an item given the section navigation callback, an item given
    // the ad arguments, the latest, top-rated and most-downloaded sections in that order, then a
    // second item given the ad arguments.
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item {
            OnlineSoundsScreenMainContentClosure1x1(onNavigateToSection)
        }
        item {
            OnlineSoundsScreenMainContentClosure1x2(context, adUpdateUi, showAds)
        }
        item {
            OnlineSoundsScreenMainContentClosure1x3(
                latestSounds, playerState, downloadState, downloadedAudios, onNavigateToSection,
                onSoundClick, onDownload, onRetry, onCancel, onRetryLoadList
            )
        }
        item {
            OnlineSoundsScreenMainContentClosure1x4(
                topRatedSounds, playerState, downloadState, downloadedAudios, onNavigateToSection,
                onSoundClick, onDownload, onRetry, onCancel, onRetryLoadList
            )
        }
        item {
            OnlineSoundsScreenMainContentClosure1x5(
                mostDownloadedSounds, playerState, downloadState, downloadedAudios, onNavigateToSection,
                onSoundClick, onDownload, onRetry, onCancel, onRetryLoadList
            )
        }
        item {
            OnlineSoundsScreenMainContentClosure1x6(context, adUpdateUi, showAds)
        }
    }
}

/**
 * Chooses the bar's actions by state: a search button on the main content only, a sort button on
 * category and sorted lists, and no actions in any other state. The title always comes from
 * getTitleForState.
 */
@Composable
private fun OnlineSoundsTopBar(
    state: OnlineSoundsNavigationState,
    onBack: () -> Unit,
    onSearchClick: () -> Unit,
    currentSort: SoundSortType?,
    onSortUpdate: ((SoundSortType) -> Unit)?,
    modifier: Modifier = Modifier
) {
    ScreensTopBar(
        modifier = modifier,
        title = getTitleForState(state),
        onBack = onBack,
        actions = {
            when (state) {
                is OnlineSoundsNavigationState.Main.Content -> {
                    // onSearchClick comes from the screen, which moves the navigation state into
                    // search, so this button is the way into the search view from the main page.
                    IconButton(
                        onClick = onSearchClick,
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = MaterialTheme.colorScheme.onSurface
                        )
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                        )
                    }
                }
                is OnlineSoundsNavigationState.Category,
                is OnlineSoundsNavigationState.SortedList -> {
                    // Both values must be present; the screen passes null for states without
                    // sorting, so the button is skipped rather than shown with no sort.
                    if (currentSort != null && onSortUpdate != null) {
                        SortButton(
                            currentSort = currentSort,
                            onSortUpdate = onSortUpdate
                        )
                    }
                }
                else -> Unit
            }
        }
    )
}
/**
 * Composable only because stringResource needs composition. Every state falls back to the generic
 * online sounds title when nothing more specific matches.
 */
@Composable
private fun getTitleForState(state: OnlineSoundsNavigationState): String {
    return when (state) {
        is OnlineSoundsNavigationState.Main.Content -> stringResource(R.string.online_sounds)
        is OnlineSoundsNavigationState.Category -> {
            // The category tag is looked up in SoundCategory; a tag with no match gives null, and
            // the elvis operator falls back to the generic title.
            SoundCategory.fromTag(state.category)?.let {
                stringResource(it.titleRes)
            } ?: stringResource(R.string.online_sounds)
        }
        is OnlineSoundsNavigationState.SortedList -> {
            // The sort type is compared with each SoundMainSortType's value; for example, a value
            // equal to SoundMainSortType.TopRated.value gives the top-rated title, and an
            // unmatched value gives the generic one.
            when (state.sortType) {
                SoundMainSortType.Latest.value -> stringResource(R.string.latest_sounds)
                SoundMainSortType.TopRated.value -> stringResource(R.string.top_rated_sounds)
                SoundMainSortType.MostDownloaded.value -> stringResource(R.string.most_downloaded_sounds)
                else -> stringResource(R.string.online_sounds)
            }
        }
        else -> stringResource(R.string.online_sounds)
    }
}

/**
 * Suspends until the snackbar ends, so callers such as the screen's error effect continue only
 * after the user has responded or the snackbar has timed out.
 */
suspend fun handleDownloadError(
    error: DownloadError,
    context: Context,
    snackbarHostState: SnackbarHostState,
    onRetry: (Sound) -> Unit
) {
    // This when has no else branch, so it must cover every DownloadError subtype for the code to
    // compile; a new subtype needs its own message here.
    val errorMessage = context.getString(
        when (error) {
            is DownloadError.NetworkError -> R.string.network_error
            is DownloadError.StorageError -> R.string.storage_error
            is DownloadError.FileError -> R.string.file_error
            is DownloadError.UnknownError -> R.string.unknown_error
        }
    )

    // Long duration with a retry action and no dismiss button, so the user has more time to choose
    // retry than for the short info messages.
    val result = snackbarHostState.showSnackbar(
        message = errorMessage,
        actionLabel = context.getString(R.string.try_again),
        withDismissAction = false,
        duration = SnackbarDuration.Long
    )

    // Only a tap on the action retries; a timeout or swipe returns Dismissed and nothing happens.
    // If the error carries no sound, nothing is retried even after a tap.
    if (result == SnackbarResult.ActionPerformed) {
        error.sound?.let(onRetry)
    }
}
