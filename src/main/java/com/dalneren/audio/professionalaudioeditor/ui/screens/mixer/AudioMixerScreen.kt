package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.widget.Toast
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
import androidx.compose.runtime.MutableState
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
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AudioMixerScreen(
    viewModel: AppViewModel,
    mixerViewModel: MixerViewModel = koinViewModel(parameters = { parametersOf() }),
    downloadViewModel: DownloadManagerViewModel = koinInject(),
    billingViewModel: BillingViewModel,
    onBack: () -> Unit,
    onNavigateSuccess: (AppOptions) -> Unit,
    onNavigateOnlineSons: () -> Unit,
    onNavigateOffers: () -> Unit
) {
    val isShowBackDialog = remember { mutableStateOf(value = false) }

    var showLoadingDialog by rememberSaveable { mutableStateOf(value = false) }
    var loadingProgress by rememberSaveable { mutableFloatStateOf(value = 0f) }
    var remainingTime by rememberSaveable { mutableLongStateOf(value = 0L) }
    
    val selectedSongList by viewModel.selectedMultiSong.collectAsState() 
    
    val tracks by mixerViewModel.tracks.collectAsState()
    val updateUiRemoveAd by billingViewModel.updateUiRemoveAd.collectAsState()
    val waveformUpdates by mixerViewModel.waveformUpdates.collectAsState()
    val isPlaying by mixerViewModel.isPlaying.collectAsState()
    val draggState by mixerViewModel.draggState.collectAsState()
    val selectedTrackId by mixerViewModel.selectedTrackId.collectAsState()
    val volumePanelTrackId by mixerViewModel.volumePanelTrackId.collectAsState()
    val zoomLevel by mixerViewModel.zoomLevel.collectAsStateWithLifecycle()
    val isSelectingAudio by mixerViewModel.isSelectingAudio.collectAsState()
    val updateSongMediaList by viewModel.updateSongMediaList.collectAsState()
    
    val context = LocalContext.current

    LaunchedEffect(key1 = selectedSongList) {
        if (selectedSongList.isNotEmpty()) {
            mixerViewModel.initializeTracks(context, selectedSongList)
        }
    }

    val currentPreviewPlayingId by mixerViewModel.currentPreviewPlayingId.collectAsState()
    
    val tracksWithWave = remember(tracks, waveformUpdates, selectedTrackId) {
        tracks.map { track ->
            val wave = waveformUpdates[track.id]
            val isSelected = selectedTrackId == track.id

            if (wave != null) {
                track.copy(waveform = wave, isSelected = isSelected)
            } else {
                track.copy(isSelected = isSelected)
            }
        }
    }
    val canUndo by mixerViewModel.canUndo.collectAsState()
    val canRedo by mixerViewModel.canRedo.collectAsState()
    val timelineHeight by mixerViewModel.timelineHeight.collectAsState()

    
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_banner_screen) }
    val review = remember { InAppReview(Utils.findActivity(context)) }
    
    val uiState by viewModel.uiState.collectAsState()

    fun onFinishProcessWithMessage(message: Int) {
        showLoadingDialog = false
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        loadingProgress = 0f
    }

    LaunchedEffect(uiState) {
        viewModel.uiStateResult(
            uiState = uiState,
            set = { options ->
                showLoadingDialog = false
                loadingProgress = 0f
                review.launchReview()
                manager.showAd { onNavigateSuccess(options) }
            },
            onResetUiState = { onFinishProcessWithMessage(R.string.error_mixing_audio) },
            showManager = { onFinishProcessWithMessage(R.string.process_canceled) },
            afterDelete = { progress, time ->
                loadingProgress = progress
                remainingTime = time
                showLoadingDialog = true
            }
        )
    }

    LaunchedEffect(key1 = isSelectingAudio) {
        if (isSelectingAudio && volumePanelTrackId != null) {
            mixerViewModel.toggleVolumePanel(null)
        }
    }
    
    LaunchedEffect(key1 = volumePanelTrackId) {
        if (volumePanelTrackId != null && isSelectingAudio) {
            mixerViewModel.toggleAudioSelection()
        }
    }
    
    
    val currentPanel = when {
        volumePanelTrackId != null -> MixerBottomSheetState.VolumeControls(volumePanelTrackId)
        isSelectingAudio -> MixerBottomSheetState.TrackSelection
        else -> MixerBottomSheetState.Hidden
    }

    val downloadState by downloadViewModel.state.collectAsStateWithLifecycle()
    val downloadedConvertedAudios = remember(downloadState.downloadedAudios) {
        downloadState.downloadedAudios.map { it.toMusic() }
    }
    val coroutineScope = rememberCoroutineScope()

    val showDeleteDialog = remember { mutableStateOf(value = false) }
    val audioToDelete: MutableState<AudioFileManager.AudioMetadata?> = remember { mutableStateOf(value = null) }

    fun onRemoveTrack(trackId: Long) {
        mixerViewModel.removeTrack(trackId)
        tracks.firstOrNull { it.id == trackId }?.let { viewModel.removeMusicFromSelection(it.originalId) }
    }

    // Free users are limited to two tracks
    fun onAddMoreAudio() {
        if (tracks.size >= 2 && !updateUiRemoveAd) {
            Toast.makeText(context, R.string.premium_required_for_more_tracks, Toast.LENGTH_LONG).show()
            onNavigateOffers()
        } else {
            mixerViewModel.toggleAudioSelection()
        }
    }
    
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MixerTopBar(
                onBackClicked = { isShowBackDialog.value = true },
                zoomLevel = zoomLevel,
                onZoomChange = { mixerViewModel.setZoom(it) },
                canUndo = canUndo,
                canRedo = canRedo,
                onUndo = { mixerViewModel.undo() },
                onRedo = { mixerViewModel.redo() }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            MixerContent(
                modifier = Modifier.fillMaxSize(),
                tracksWithWave = tracksWithWave,
                isPlaying = isPlaying,
                isShowingOpenAd = !viewModel.isShowingOpenAd(),
                draggState = draggState,
                volumePanelTrackId = volumePanelTrackId,
                zoomLevel = zoomLevel,
                onTimeChange = { time, fromTimeline, fromSlider ->
                    mixerViewModel.updateCurrentTime(time, fromTimeline, fromSlider)
                },
                onTrackPositionChange = mixerViewModel::updateTrackPosition,
                onTrackDragEnd = mixerViewModel::onTrackDragEnd,
                onTrimStart = mixerViewModel::onTrimStart,
                onTrackTrimChange = mixerViewModel::updateTrackTrim,
                onTrackTrimEnd = mixerViewModel::onTrackTrimEnd,
                onVolumeClick = mixerViewModel::toggleVolumePanel,
                onRemoveTrack = { trackId -> onRemoveTrack(trackId) },
                onTrackSelection = mixerViewModel::selectTrack,
                onAddMoreAudio = { onAddMoreAudio() },
                onSaveMix = {
                    mixerViewModel.stopPlayback()
                    viewModel.mixTracks(tracks)
                },
                onPlayClick = mixerViewModel::togglePlayback,
                onTimelineHeightChange = mixerViewModel::setTimelineHeight
            )

            MixerBottomSheetContainer(
                currentPanel,
                { trackId, sheetModifier ->
                    val track = tracks.find { it.id == trackId }
                    if (track != null) {
                        TrackVolumePanel(
                            track = track,
                            maxHeight = timelineHeight,
                            modifier = sheetModifier.align(Alignment.BottomCenter),
                            onVolumeChange = { volume -> mixerViewModel.setTrackVolume(trackId, volume) }
                        )
                    }
                },
                { sheetModifier ->
                    AudioSelectionPanel(
                        modifier = sheetModifier.align(Alignment.BottomCenter),
                        downloadedSongs = downloadedConvertedAudios,
                        downloadState = downloadState,
                        songs = updateSongMediaList,
                        selectedSongs = selectedSongList,
                        currentPlayingId = currentPreviewPlayingId,
                        maxHeight = timelineHeight,
                        onPreviewClick = { music -> mixerViewModel.togglePreview(music) },
                        onAddMoreAudio = { onAddMoreAudio() },
                        onSongClick = { music -> viewModel.toggleMusicSelection(music) },
                        onRemoveTrack = { trackId -> onRemoveTrack(trackId) },
                        onDeleteClick = { audio ->
                            audioToDelete.value = audio
                            showDeleteDialog.value = true
                        },
                        onOnlineSoundsClick = onNavigateOnlineSons
                    )
                },
                {
                    when (currentPanel) {
                        is MixerBottomSheetState.VolumeControls -> mixerViewModel.toggleVolumePanel(null)
                        MixerBottomSheetState.TrackSelection -> mixerViewModel.toggleAudioSelection()
                        else -> Unit
                    }
                }
            )
        }
    }

    if (showLoadingDialog) {
        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            title = stringResource(R.string.mixing_audio),
            message = stringResource(R.string.mixing_the_audio_this_may_take_a_while_please_wait),
            progress = loadingProgress,
            remainingTime = remainingTime,
            onCancel = {
                viewModel.cancelProcess()
                showLoadingDialog = false
            }
        )
    }

    if (showDeleteDialog.value) {
        val audio = audioToDelete.value
        if (audio != null) {
            AppDialog(
                onDismiss = {
                    showDeleteDialog.value = false
                    audioToDelete.value = null
                },
                onConfirm = {
                    coroutineScope.launch {
                        downloadViewModel.delete(audio = audio, context = context)
                        audioToDelete.value = null
                        showDeleteDialog.value = false
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                confirmText = stringResource(R.string.delete),
                dismissText = stringResource(android.R.string.cancel),
                title = stringResource(R.string.delete_audio),
                message = stringResource(R.string.delete_audio_confirmation)
            )
        }
    }

    BackHandlerDialg(
        isShowBackDialog,
        title = stringResource(R.string.warning),
        message = stringResource(R.string.exit_without_save),
        confirmText = stringResource(R.string.ad_native_exit_dialog),
        onConfirm = {
            mixerViewModel.release()
            onBack()
            isShowBackDialog.value = false
        }
    )

}

@Composable
private fun MixerContent(
    modifier: Modifier = Modifier,
    tracksWithWave: List<AudioTrack>,
    isPlaying: Boolean,
    isShowingOpenAd: Boolean,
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
    val trackToRemove = remember { mutableLongStateOf(value = -1L) }
    val density = LocalDensity.current
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemGestureExclusion()
            .then(modifier)
    ) {
        // Ad Banner
        AdmobBanner(
            adUnitId = stringResource(R.string.ad_banner_mixer_screen),
            isShowingOpenAd = isShowingOpenAd
        )

        // Timeline Section
        Box(
            modifier = Modifier
                .weight(weight = 1f)
        ) {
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


    if (showRemoveDialog.value) {
        AppDialog(
            onDismiss = {
                showRemoveDialog.value = false
                trackToRemove.longValue = -1L
            },
            onConfirm = {
                onRemoveTrack(trackToRemove.longValue)
                showRemoveDialog.value = false
                trackToRemove.longValue = -1L
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            confirmText = stringResource(R.string.remove),
            dismissText = stringResource(android.R.string.cancel),
            title = stringResource(R.string.remove_track),
            message = stringResource(R.string.remove_track_confirmation)
        )
    }
}

@Composable
private fun MixerPlaybackControls(
    isPlaying: Boolean,
    dragState: DraggState,
    tracks: List<AudioTrack>,
    onPlaybackToggle: () -> Unit,
    onTimeUpdate: (Float, Boolean) -> Unit,
    onSaveMixTrack: () -> Unit
) {
    val timelineScroll = LocalTimelineScroll.current
    val scrollState = timelineScroll?.scrollState
    val pixelsPerSecond = timelineScroll?.pixelsPerSecond ?: 1f
    val coroutineScope = rememberCoroutineScope()
    var isPlay by remember { mutableStateOf(value = false) }
    // Calculate total duration on the fly from tracks
    val totalDurationMs = remember(tracks) {
        tracks.maxOfOrNull { it.currentPosition + it.trimEnd } ?: 0f
    }

    val positionMs = (dragState.currentPosition * 1000f).coerceIn(0f, totalDurationMs)
    
    val formattedCurrentTime = remember(positionMs) { Utils.formatTime(positionMs) }
    val formattedTotalTime = remember(totalDurationMs) { Utils.formatTime(totalDurationMs) }

    // Keeps the timeline scrolled to the given playback position
    fun updateTimelineScroll(positionMs: Float) {
        if (scrollState != null) {
            val newScrollPosition = positionMs / 1000f * pixelsPerSecond
            coroutineScope.launch {
                scrollState.scrollTo(newScrollPosition.toInt())
            }
        }
    }
    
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
                    Slider(
                        value = positionMs,
                        onValueChange = { newValue -> 
                            if (isPlaying) {
                                isPlay = true
                                onPlaybackToggle()
                            }
                            val clamped = newValue.coerceIn(0f, totalDurationMs)
                            onTimeUpdate(clamped, true)
                            updateTimelineScroll(clamped)
                        },
                        valueRange = 0f..totalDurationMs,
                        onValueChangeFinished = {
                            val clamped = positionMs.coerceIn(0f, totalDurationMs)
                            onTimeUpdate(clamped, false)
                            updateTimelineScroll(clamped)
                            if (isPlay) {
                                isPlay = false
                                onPlaybackToggle()
                            }
                        },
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
                    Text(if (isPlaying) "||" else ">")
                }
            }

            Button(
                onClick = onSaveMixTrack,
                modifier = Modifier.fillMaxWidth(),
                enabled = tracks.isNotEmpty()
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }
}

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
                    modifier = Modifier.size(size = 40.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.undo),
                        contentDescription = "Undo",
                        tint = if (canUndo) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.18f),
                        modifier = Modifier.size(size = 24.dp)
                    )
                }
                // Redo
                IconButton(
                    onClick = onRedo,
                    enabled = canRedo,
                    modifier = Modifier.size(size = 40.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.redo),
                        contentDescription = "Redo",
                        tint = if (canRedo) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.18f),
                        modifier = Modifier.size(size = 24.dp)
                    )
                }
            }
            // Divider
            Spacer(Modifier.size(width = 1.dp, height = 28.dp).background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)))
            // Zoom Controls
            ZoomControls(zoomLevel, onZoomChange, Modifier.wrapContentWidth())
        }
    )
}
