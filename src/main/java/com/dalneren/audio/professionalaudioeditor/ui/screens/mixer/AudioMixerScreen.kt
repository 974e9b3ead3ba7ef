/*
 * Builds the mixer screen by collecting state from the app, mixer, download and billing view
 * models and routing each user action back to them. Songs selected in AppViewModel are passed to
 * MixerViewModel.initializeTracks. The resulting tracks are merged with waveform and selection
 * data into tracksWithWave, which MixerContent lays out as a timeline above the playback controls.
 * A bottom panel is chosen from the volume-panel and audio-selection flags, and two effects keep
 * those flags from being set together. Mixing progress arrives through uiState and drives the
 * saveable loading dialog, while the helper functions at the end hold shared click and scroll
 * logic.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.mixing.command.ZoomControls
import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.SurfaceBottom
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.toMusic
import com.dalneren.audio.professionalaudioeditor.ui.theme.TimelineBackgroundColor
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.DraggState
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Koin supplies the mixer and download view models when the caller omits them, while the app and
 * billing view models must be passed in. The navigation lambdas are called on save success, back
 * confirmation, browsing online songs and the track-limit upsell.
 */
@Composable
fun AudioMixerScreen(
    viewModel: AppViewModel,
    mixerViewModel: MixerViewModel = koinViewModel(parameters = AudioMixerScreenAudioMixerScreenClosure),
    downloadViewModel: DownloadManagerViewModel = koinInject(),
    billingViewModel: BillingViewModel,
    onBack: () -> Unit,
    onNavigateSuccess: (AppOptions) -> Unit,
    onNavigateOnlineSons: () -> Unit,
    onNavigateOffers: () -> Unit
) {
    // Plain remember, so the back dialog does not survive recreation. The top bar's back closure
    // and BackHandlerDialg both receive this state, and the dialog's onBack sets it to false.
    val isShowBackDialog = remember { mutableStateOf(value = false) }

    // These three use rememberSaveable so that the loading dialog, its progress and its remaining
    // time survive activity recreation while a mix is still running.
    val showLoadingDialog = rememberSaveable(init = AudioMixerScreenAudioMixerScreenShowLoadingDialogClosure2)
    val loadingProgress = rememberSaveable(init = AudioMixerScreenAudioMixerScreenLoadingProgressClosure2)
    val remainingTime = rememberSaveable(init = AudioMixerScreenAudioMixerScreenRemainingTimeClosure2)
    
    // The State object is kept next to the delegated value because closures such as the panel
    // closure receive it, and they read the current list when invoked rather than a value captured
    // at composition.
    val selectedSongListState = viewModel.selectedMultiSong.collectAsState()
    val selectedSongList by selectedSongListState
    
    // tracksState is handed to the remove, add-more, save and panel closures so that each one
    // reads the track list at click time.
    val tracksState = mixerViewModel.tracks.collectAsState()
    val tracks by tracksState
    // Kept as State so onAddMoreAudio checks the premium flag at the moment of the click.
    val isPremium = billingViewModel.updateUiRemoveAd.collectAsState()
    val waveformUpdates by mixerViewModel.waveformUpdates.collectAsState()
    val isPlaying by mixerViewModel.isPlaying.collectAsState()
    val draggState by mixerViewModel.draggState.collectAsState()
    val selectedTrackId by mixerViewModel.selectedTrackId.collectAsState()
    val volumePanelTrackId by mixerViewModel.volumePanelTrackId.collectAsState()
    // Unlike the other flows, zoom is collected with lifecycle awareness, so it stops collecting
    // while the lifecycle is below STARTED.
    val zoomLevel by mixerViewModel.zoomLevel.collectAsStateWithLifecycle()
    val isSelectingAudio by mixerViewModel.isSelectingAudio.collectAsState()
    val updateSongMediaList = viewModel.updateSongMediaList.collectAsState()
    
    val context = LocalContext.current

    // Runs again each time the selected list changes. An empty list is skipped, so the mixer's
    // tracks are not re-initialised from nothing.
    LaunchedEffect(key1 = selectedSongList) {
        if (selectedSongList.isNotEmpty()) {
            mixerViewModel.initializeTracks(context, selectedSongList)
        }
    }

    val currentPreviewPlayingId = mixerViewModel.currentPreviewPlayingId.collectAsState()
    
    // Recomputed only when tracks, waveforms or the selected id change. Waveforms are looked up by
    // originalId but selection by id, and copy leaves the view model's list untouched.
    val tracksWithWave = remember(tracks, waveformUpdates, selectedTrackId) {
        tracks.map { track ->
            val wave = waveformUpdates[track.originalId]
            val isSelected = selectedTrackId == track.id

            // A track with no entry in waveformUpdates keeps whatever waveformData it already had,
            // and only its selection flag is refreshed.
            if (wave != null) {
                track.copy(waveformData = wave, isSelected = isSelected)
            } else {
                track.copy(isSelected = isSelected)
            }
        }
    }
    val canUndo by mixerViewModel.canUndo.collectAsState()
    val canRedo by mixerViewModel.canRedo.collectAsState()
    // Kept as State and passed to both panel closures so they can read the latest measured
    // timeline height.
    val timelineHeight = mixerViewModel.timelineHeight.collectAsState()

    
    // Both are remembered so the ad manager and the review helper are created once while this
    // screen stays in composition, not on every recomposition.
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_banner_screen) }
    val review = remember { InAppReview(context.findActivity()) }
    
    val uiState by viewModel.uiState.collectAsState()

    // Each new uiState cancels the previous run and passes the state to uiStateResult. The success
    // handler receives the ad manager, review, navigation and dialog states. The failure and
    // cancel handlers receive the context and dialog states, and the loading handler receives
    // progress, remaining time and the dialog flag.
    LaunchedEffect(uiState) {
        viewModel.uiStateResult(
            state = uiState,
            onSuccess = AudioMixerScreenAudioMixerScreenClosure3x1(manager, review, onNavigateSuccess, showLoadingDialog, loadingProgress),
            onFailure = AudioMixerScreenAudioMixerScreenClosure3x2(context, showLoadingDialog, loadingProgress),
            onCancel = AudioMixerScreenAudioMixerScreenClosure3x3(context, showLoadingDialog, loadingProgress),
            onLoading = AudioMixerScreenAudioMixerScreenClosure3x4(loadingProgress, remainingTime, showLoadingDialog)
        )
    }

    // Opening the audio picker closes an open volume panel. volumePanelTrackId is read when the
    // effect starts, because the effect is keyed only on isSelectingAudio.
    LaunchedEffect(key1 = isSelectingAudio) {
        if (isSelectingAudio && volumePanelTrackId != null) {
            mixerViewModel.toggleVolumePanel(null)
        }
    }
    
    // This is the mirror of the effect above: opening a volume panel while the picker is open
    // toggles the picker off. Together the two effects keep at most one panel requested.
    LaunchedEffect(key1 = volumePanelTrackId) {
        if (volumePanelTrackId != null && isSelectingAudio) {
            mixerViewModel.toggleAudioSelection()
        }
    }
    
    
    // The order of the branches gives the volume panel priority for any frame in which both flags
    // are still set, before the effects above have settled.
    val currentPanel = when {
        volumePanelTrackId != null -> MixerBottomSheetState.VolumeControls(volumePanelTrackId)
        isSelectingAudio -> MixerBottomSheetState.TrackSelection
        else -> MixerBottomSheetState.Hidden
    }

    val downloadState = downloadViewModel.state.collectAsStateWithLifecycle()
    // Converting with toMusic runs again only when the downloaded list itself changes, not on
    // every download-state update.
    val downloadedConvertedAudios = remember(downloadState.value.downloadedAudios) {
        downloadState.value.downloadedAudios.map { it.toMusic() }
    }
    // This scope is tied to this composition and is used to run the delete confirmation off the
    // click handler.
    val coroutineScope = rememberCoroutineScope()

    // The flag and the pending audio are set together by the track-selection panel closure, which
    // receives both, and dismissing the dialog clears both.
    val showDeleteDialog = remember { mutableStateOf(value = false) }
    val audioToDelete: MutableState<AudioFileManager.AudioMetadata?> = remember { mutableStateOf(value = null) }


    // Inside the content Box, MixerContent is drawn first and the bottom sheet container second,
    // so the sheet is drawn over the timeline.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MixerTopBar(
                onBackClicked = AudioMixerScreenAudioMixerScreenClosure6x1x1(isShowBackDialog),
                zoomLevel = zoomLevel,
                onZoomChange = AudioMixerScreenAudioMixerScreenClosure6x2(mixerViewModel),
                canUndo = canUndo,
                canRedo = canRedo,
                onUndo = AudioMixerScreenAudioMixerScreenClosure6x3(mixerViewModel),
                onRedo = AudioMixerScreenAudioMixerScreenClosure6x4(mixerViewModel)
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The banner inside MixerContent is hidden while the app view model reports an open ad
            // is showing.
            MixerContent(
                modifier = Modifier.fillMaxSize(),
                tracksWithWave = tracksWithWave,
                isPlaying = isPlaying,
                showAds = !viewModel.isShowingOpenAd,
                draggState = draggState,
                volumePanelTrackId = volumePanelTrackId,
                zoomLevel = zoomLevel,
                onTimeChange = AudioMixerScreenAudioMixerScreenClosure7x1x10(mixerViewModel),
                onTrackPositionChange = AudioMixerScreenAudioMixerScreenClosure7x1x1(mixerViewModel),
                onTrackDragEnd = AudioMixerScreenAudioMixerScreenClosure7x1x5(mixerViewModel),
                onTrimStart = AudioMixerScreenAudioMixerScreenClosure7x1x6(mixerViewModel),
                onTrackTrimChange = AudioMixerScreenAudioMixerScreenClosure7x1x7(mixerViewModel),
                onTrackTrimEnd = AudioMixerScreenAudioMixerScreenClosure7x1x8(mixerViewModel),
                onVolumeClick = AudioMixerScreenAudioMixerScreenClosure7x1x2(mixerViewModel),
                onRemoveTrack = AudioMixerScreenAudioMixerScreenClosure7x1x11(mixerViewModel, tracksState, viewModel),
                onTrackSelection = AudioMixerScreenAudioMixerScreenClosure7x1x9(mixerViewModel),
                onAddMoreAudio = AudioMixerScreenAudioMixerScreenClosure7x1x12(context, onNavigateOffers, mixerViewModel, tracksState, isPremium),
                onSaveMix = AudioMixerScreenAudioMixerScreenClosure7x1x13(mixerViewModel, viewModel, tracksState),
                onPlayClick = AudioMixerScreenAudioMixerScreenClosure7x1x3(mixerViewModel),
                onTimelineHeightChange = AudioMixerScreenAudioMixerScreenClosure7x1x4(mixerViewModel)
            )

            // The arguments are passed by position: the current panel, then the closures for
            // volume controls, track selection and a third closure. The first two receive this
            // BoxScope and the timeline height, and the third receives the current panel.
            MixerBottomSheetContainer(
                currentPanel,
                AudioMixerScreenAudioMixerScreenClosure7x1x14(mixerViewModel, this, tracksState, timelineHeight),
                AudioMixerScreenAudioMixerScreenClosure7x1x15(
                    mixerViewModel, this, downloadedConvertedAudios, downloadState, updateSongMediaList,
                    selectedSongListState, currentPreviewPlayingId, timelineHeight, context, onNavigateOffers,
                    viewModel, tracksState, isPremium, audioToDelete, showDeleteDialog, onNavigateOnlineSons
                ),
                AudioMixerScreenAudioMixerScreenClosure7x1x16(currentPanel, mixerViewModel)
            )
        }
    }

    // Dismissing the dialog asks the app view model to cancel mixing and hides the dialog.
    // Progress is not reset here, unlike in onFinishProcessWithMessage.
    if (showLoadingDialog.value) {
        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            title = stringResource(R.string.mixing_audio),
            text = stringResource(R.string.mixing_the_audio_this_may_take_a_while_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            }
        )
    }

    if (showDeleteDialog.value) {
        val audio = audioToDelete.value
        // Both the flag and a pending audio are required. If the flag is true but the audio is
        // null, nothing is drawn and the flag stays set.
        if (audio != null) {
            // Confirming does not clear either state here; the launched block receives the
            // download view model, the audio, the context and both states.
            AppDialog(
                onDismissRequest = {
                    showDeleteDialog.value = false
                    audioToDelete.value = null
                },
                onConfirmClick = {
                    coroutineScope.launch(block = AudioMixerScreenAudioMixerScreenClosure9x2x1(downloadViewModel, audio, context, audioToDelete, showDeleteDialog))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                confirmButtonText = stringResource(R.string.delete),
                dismissButtonText = stringResource(android.R.string.cancel),
                title = stringResource(R.string.delete_audio),
                text = stringResource(R.string.delete_audio_confirmation)
            )
        }
    }

    // Confirming the exit first calls release on the mixer view model, then navigates back, then
    // resets the flag.
    BackHandlerDialg(
        isShowBackDialog,
        title = stringResource(R.string.warning),
        text = stringResource(R.string.exit_without_save),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = {
            mixerViewModel.release()
            onBack()
            isShowBackDialog.value = false
        }
    )

}

/**
 * Stacks the banner, a weighted timeline and the playback controls. The remove-track confirmation
 * is kept local to this composable. It adapts the three-argument time callback: timeline changes
 * pass false as the last argument, and slider changes pass false as the middle one.
 */
@Composable
private fun MixerContent(
    modifier: Modifier = Modifier,
    tracksWithWave: List<AudioTrack>,
    isPlaying: Boolean,
    showAds: Boolean,
    draggState: DraggState,
    volumePanelTrackId: Long?,
    zoomLevel: Float,
    onTimeChange: (Float, Boolean, Boolean) -> Unit,
    onTrackPositionChange: (Long, Float) -> Unit,
    onTrackDragEnd: (Long, Float, Float) -> Unit,
    onTrimStart: () -> Unit,
    onTrackTrimChange: (Long, Float, Float) -> Unit,
    onTrackTrimEnd: (Long, Float, Float, Float, Float) -> Unit,
    onVolumeClick: (Long) -> Unit,
    onRemoveTrack: (Long) -> Unit,
    onTrackSelection: (Long, Boolean) -> Unit,
    onAddMoreAudio: () -> Unit,
    onSaveMix: () -> Unit,
    onPlayClick: () -> Unit,
    onTimelineHeightChange: (Dp) -> Unit
) {
    val showRemoveDialog = remember { mutableStateOf(value = false) }
    // The value -1L means no track is waiting for removal. It is restored on both dismiss and
    // confirm, so a stale id is never removed.
    val trackToRemove = remember { mutableLongStateOf(value = -1L) }
    val density = LocalDensity.current
    
    // systemGestureExclusion stops system edge gestures over this column from taking horizontal
    // drags from the timeline. The caller's modifier is chained after the screen's own modifiers.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemGestureExclusion()
            .then(modifier)
    ) {
        // Ad Banner
        AdmobBanner(
            adUnitId = stringResource(R.string.ad_banner_mixer_screen),
            show = showAds
        )

        // Timeline Section
        Box(
            modifier = Modifier
                .weight(weight = 1f)
        ) {
            // The arguments are passed by position, so their order must match AudioMixerTimeline's
            // parameter list. onGloballyPositioned reports the measured height in dp after each
            // layout pass.
            AudioMixerTimeline(
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        onTimelineHeightChange(with(density) { coordinates.size.height.toDp() })
                    },
                tracksWithWave,
                isPlaying,
                draggState,
                zoomLevel,
                { time, isDragging ->
                    onTimeChange(time, isDragging, false)
                },
                onTrackPositionChange,
                onTrackDragEnd,
                onTrimStart,
                onTrackTrimChange,
                onTrackTrimEnd,
                onVolumeClick,
                { trackId ->
                    trackToRemove.longValue = trackId
                    // The timeline's remove action only records the id and opens the dialog; the
                    // track is removed after the user confirms.
                    showRemoveDialog.value = true
                },
                onAddMoreAudio,
                onPlayClick,
                volumePanelTrackId,
                onTrackSelection
            )
        }

        // Playback Controls with Seekbar integrated
        MixerPlaybackControls(
            isPlaying = isPlaying,
            dragState = draggState,
            tracks = tracksWithWave,
            onPlaybackToggle = onPlayClick,
            onTimeUpdate = { time, isSeeking -> onTimeChange(time, false, isSeeking) },
            onSaveMixTrack = onSaveMix
        )
    }


    // On confirm, the stored id is passed to onRemoveTrack before both states are reset.
    if (showRemoveDialog.value) {
        AppDialog(
            onDismissRequest = {
                showRemoveDialog.value = false
                trackToRemove.longValue = -1L
            },
            onConfirmClick = {
                onRemoveTrack(trackToRemove.longValue)
                showRemoveDialog.value = false
                trackToRemove.longValue = -1L
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            confirmButtonText = stringResource(R.string.remove),
            dismissButtonText = stringResource(android.R.string.cancel),
            title = stringResource(R.string.remove_track),
            text = stringResource(R.string.remove_track_confirmation)
        )
    }
}

/**
 * Shows a millisecond slider across the whole mix with a current/total label, a play/pause button
 * and a save button. It uses LocalTimelineScroll so that dragging the slider can scroll the
 * timeline to match.
 */
@Composable
private fun MixerPlaybackControls(
    isPlaying: Boolean,
    dragState: DraggState,
    tracks: List<AudioTrack>,
    onPlaybackToggle: () -> Unit,
    onTimeUpdate: (Float, Boolean) -> Unit,
    onSaveMixTrack: () -> Unit
) {
    // When no LocalTimelineScroll value is provided, scrollState is null and pixelsPerSecond falls
    // back to 1f, so updateTimelineScroll does nothing.
    val timelineScroll = LocalTimelineScroll.current
    val scrollState = timelineScroll?.scrollState
    val pixelsPerSecond = timelineScroll?.pixelsPerSecond ?: 1f
    val coroutineScope = rememberCoroutineScope()
    // This local flag is remembered across recompositions and passed to both slider closures.
    val isPlay = remember { mutableStateOf(value = false) }
    // Calculate total duration on the fly from tracks
    val totalDurationMs = remember(tracks) {
        // The mix ends where the furthest track ends. For example, a track at 0 with trimEnd 30000
        // and a track at 5000 with trimEnd 20000 give max(30000, 25000) = 30000. No tracks give
        // 0f.
        tracks.maxOfOrNull { it.currentPosition + it.trimEnd } ?: 0f
    }

    // The drag position is in seconds and is scaled to milliseconds, then clamped. For example,
    // 12.5 becomes 12500, or 10000 when the total is 10000. With a total of 0 the result is always
    // 0.
    val positionMs = (dragState.currentPosition * 1000f).coerceIn(0f, totalDurationMs)
    
    // Formatting runs again only when the millisecond value changes.
    val formattedCurrentTime = remember(positionMs) { Utils.formatTime(positionMs) }
    val formattedTotalTime = remember(totalDurationMs) { Utils.formatTime(totalDurationMs) }

    SurfaceBottom(
        shape = RectangleShape,
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    Modifier
                        .weight(weight = 1f)
                        .padding(end = 12.dp)
                ) {
                    // The value range is 0..0 when there are no tracks. onValueChange receives
                    // isPlaying, while onValueChangeFinished receives the last composed positionMs
                    // instead; both also receive the scroll data and the scope.
                    Slider(
                        value = positionMs,
                        onValueChange = AudioMixerScreenMixerPlaybackControlsClosure1x1x1x1x1(
                            isPlaying, onPlaybackToggle, totalDurationMs, onTimeUpdate, isPlay, scrollState, pixelsPerSecond, coroutineScope
                        ),
                        valueRange = 0f..totalDurationMs,
                        onValueChangeFinished = AudioMixerScreenMixerPlaybackControlsClosure1x1x1x1x2(
                            onPlaybackToggle, positionMs, totalDurationMs, onTimeUpdate, isPlay, scrollState, pixelsPerSecond, coroutineScope
                        ),
                        modifier = Modifier.requiredHeight(height = 32.dp),
                        colors = SliderDefaults.colors(
                            thumbColor = MaterialTheme.colorScheme.primary,
                            activeTrackColor = MaterialTheme.colorScheme.primary,
                            inactiveTrackColor = TimelineBackgroundColor
                        )
                    )
                    Text(
                        text = "$formattedCurrentTime/$formattedTotalTime",
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 12.dp),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                    )
                }
                
                Button(
                    onClick = onPlaybackToggle,
                    modifier = Modifier.size(size = 48.dp),
                    shape = RoundedCornerShape(size = 5.dp),
                    contentPadding = PaddingValues(all = 0.dp)
                ) {
                    // The button's content closure receives isPlaying to choose its icon.
                    AudioMixerScreenMixerPlaybackControlsClosure1x1x1x2(isPlaying)
                }
            }

            // Saving is disabled while the mixer holds no tracks.
            Button(
                onClick = onSaveMixTrack,
                modifier = Modifier.fillMaxWidth(),
                enabled = tracks.isNotEmpty(),
                content = AudioMixerScreenSingletons.lambda1
            )
        }
    }
}

/**
 * Undo and redo are disabled when their flags are false, and each icon closure also receives its
 * flag. A thin spacer separates these buttons from the zoom controls.
 */
@Composable
private fun MixerTopBar(
    onBackClicked: () -> Unit,
    zoomLevel: Float,
    onZoomChange: (Float) -> Unit,
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit
) {
    ScreensTopBar(
        onBack = onBackClicked,
        actions = {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Undo
                IconButton(
                    onClick = onUndo,
                    enabled = canUndo,
                    modifier = Modifier.size(size = 40.dp),
                    content = AudioMixerScreenMixerTopBarClosure1x1x1(canUndo)
                )
                // Redo
                IconButton(
                    onClick = onRedo,
                    enabled = canRedo,
                    modifier = Modifier.size(size = 40.dp),
                    content = AudioMixerScreenMixerTopBarClosure1x1x2(canRedo)
                )
            }
            // Divider
            Spacer(Modifier.size(width = 1.dp, height = 28.dp).background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)))
            // Zoom Controls
            ZoomControls(zoomLevel, onZoomChange, Modifier.wrapContentWidth())
        }
    )
}

// Hides the progress dialog and tells why the process ended
internal fun Context.onFinishProcessWithMessage(
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    message: Int
) {
    // The dialog is hidden first. The message is a string resource id shown as a long toast, and
    // resetting progress to 0 lets the next mix start from empty.
    showLoadingDialog.value = false
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    loadingProgress.floatValue = 0f
}

// Free users are limited to two tracks
internal fun onAddMoreAudio(
    context: Context,
    onNavigateOffers: () -> Unit,
    mixerViewModel: MixerViewModel,
    tracks: State<List<AudioTrack>>,
    isPremium: State<Boolean>
) {
    // For example, with two tracks and no premium the user is sent to the offers screen. With one
    // track, or with premium, the audio picker is toggled instead.
    if (tracks.value.size >= 2 && !isPremium.value) {
        Toast.makeText(context, R.string.premium_required_for_more_tracks, Toast.LENGTH_LONG).show()
        onNavigateOffers()
    } else {
        mixerViewModel.toggleAudioSelection()
    }
}

internal fun MixerViewModel.onRemoveTrack(tracks: State<List<AudioTrack>>, viewModel: AppViewModel, trackId: Long) {
    // The track is looked up before removeTrack, while it is still in the list, so its originalId
    // can be removed from the app selection. An unknown id skips that step but still calls
    // removeTrack.
    tracks.value.firstOrNull { it.id == trackId }?.let { viewModel.removeMusicFromSelection(it.originalId) }
    removeTrack(trackId)
}

// Keeps the timeline scrolled to the given playback position
internal fun updateTimelineScroll(scrollState: ScrollState?, pixelsPerSecond: Float, coroutineScope: CoroutineScope, positionMs: Float) {
    if (scrollState != null) {
        // Converts milliseconds to pixels. For example, 2500 ms at 100 px/s gives 250 px, and
        // toInt drops any fraction.
        val newScrollPosition = positionMs / 1000f * pixelsPerSecond
        // scrollTo is a suspend function, so it runs in a launched coroutine; each call starts a
        // new scroll.
        coroutineScope.launch {
            scrollState.scrollTo(newScrollPosition.toInt())
        }
    }
}
