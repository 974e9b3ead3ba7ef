/*
 * Builds the audio cutting screen. CutterScreen connects an AppViewModel to a loading dialog, an
 * exit-confirmation dialog and the Cutter editor. In Cutter the user picks a time range of one
 * song on a waveform, previews it with a player, changes playback speed and marks breakpoints. The
 * chosen range lives in two mirrored states, audioTimeData in Long milliseconds and
 * sliderTimeRange as floats, and every control that moves one rewrites the other and seeks the
 * player. The cut button passes an AudioSaveCutterProperties to onCut, which CutterScreen forwards
 * to the view model; the job's states then come back through uiState and drive the loading dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.audiorangeselector.AudioRangeSelector
import com.dalneren.audio.audiorangeselector.MediaSliderDefaults
import com.dalneren.audio.audiorangeselector.ThumbDirection
import com.dalneren.audio.audiorangeselector.TimeLine
import com.dalneren.audio.audiorangeselector.WaveDefaults
import com.dalneren.audio.audiorangeselector.total
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.cutter.FloatRangeSaveable
import com.dalneren.audio.professionalaudioeditor.data.cutter.toFloatRange
import com.dalneren.audio.professionalaudioeditor.data.cutter.toRangeValues
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.ButtonPlay
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.TimeIncreaser
import com.dalneren.audio.professionalaudioeditor.ui.components.exoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.UnitSlider
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import com.dalneren.audio.professionalaudioeditor.util.Utils.seekToInUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Step in milliseconds for the skip-back and skip-forward buttons.
 */
private const val FIVE_SECOND = 5 * 1000L
/**
 * Speeds offered in the speed sheet. A slider position from 0 to 7 picks an entry after rounding,
 * so position 3 is normal speed 1.0 and position 7 is 2.0.
 */
internal val AUDIO_SPEED = listOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)
private const val MILLISECONDS_PER_SECOND = 1000L

/**
 * Root of the screen. It composes Cutter only once the view model holds a selected song, and it
 * shows the cut job's progress and outcome through a loading dialog.
 */
@Composable
fun CutterScreen(viewModel: AppViewModel, onBack: () -> Unit, onNavigateSuccess: (AppOptions) -> Unit) {
    val context = LocalContext.current

    /*** Loading Screen States ***/
    var showLoadingDialog = rememberSaveable { mutableStateOf(false) }
    // Progress and remaining time are saveable, so the loading dialog keeps its values across
    // configuration changes. The loading callback writes them, and onFinishProcessWithMessage
    // resets progress to zero.
    val loadingProgress = rememberSaveable { mutableFloatStateOf(0f) }
    val remainingTime = rememberSaveable { mutableLongStateOf(0L) }
    /*********************************/
    val isShowBackDialog = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var showLoadingContent = rememberSaveable { mutableStateOf(false) }

    /*** Ads Initializer ***/
    val interstitialAdManager = remember { InterstitialAdManager(context, R.string.ad_interstitial_cut_screen) }
    /*** InAppReview Initializer ***/
    val inAppReview = remember { InAppReview(context.findActivity()) }

    val uiState by viewModel.uiState.collectAsState()

    // Reruns on each new uiState and lets the view model send it to one of four callbacks. All
    // four share the same dialog and progress states, so the dialog opens and closes through them
    // or through its own dismiss.
    LaunchedEffect(uiState) {
        viewModel.uiStateResult(
            uiState,
            onSuccess = CutterScreenCutterScreenClosure1x1(
                interstitialAdManager, inAppReview, onNavigateSuccess, showLoadingDialog, loadingProgress
            ),
            onFailure = CutterScreenCutterScreenClosure1x2(context, showLoadingDialog, loadingProgress),
            onCancel = CutterScreenCutterScreenClosure1x3(context, showLoadingDialog, loadingProgress),
            onLoading = CutterScreenCutterScreenClosure1x4(loadingProgress, remainingTime, showLoadingDialog),
        )
    }

    // Observed from LiveData and null until a song is chosen; Cutter is not composed while it is
    // null.
    val selectedSingleSong by viewModel.selectedSingleSong.observeAsState()

    // Back in the top bar opens the confirmation dialog instead of leaving the screen directly.
    Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
        ScreensTopBar(title = stringResource(R.string.cut_audio), onBack = {
            isShowBackDialog.value = true
        })
    }) { innerPadding ->

        LaunchedEffect(coroutineScope) {
            coroutineScope.launch { showLoadingContent.value = true }
        }

        val amplitudes by viewModel.amplitudes.collectAsState()

        // Cutter gets the song's amplitudes to draw the waveform. The cut request and the cache
        // cleanup that runs on disposal are both forwarded to the view model.
        selectedSingleSong?.let { selectedSong ->
            Cutter(modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding), selectedSong = selectedSong, amplitudes,
                isShowingOpenAd = viewModel.isShowingOpenAd,
                cutButtonText = stringResource(R.string.cut_audio),
                onCut = CutterScreenCutterScreenClosure3x2x1(viewModel),
                onClearCache = CutterScreenCutterScreenClosure3x2x2(viewModel))
        }
    }
    /*** Loading dialog shown while the audio is being cut ***/
    if (showLoadingDialog.value) {
        // Dismissing the dialog asks the view model to cancel the job and hides the dialog at
        // once, without waiting for a cancel state to arrive.
        LoadingDialog(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
            title = stringResource(R.string.cutting_audio),
            text = stringResource(R.string.cutting_the_audio_this_may_take_a_while_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            })
    }
    /*******************************************************************************************/
    /*** Back Dialog Content ***/
    BackHandlerDialg(isShowBackDialog = isShowBackDialog,
        text = stringResource(R.string.exit_without_save),
        title = stringResource(R.string.warning),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = {
            onBack()
            isShowBackDialog.value = false
        })
}

/**
 * Ends a cut job with a message. It hides the loading dialog, shows the string resource as a long
 * toast and resets progress to zero, so the next job's bar starts empty.
 */
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    message: Int
) {
    showLoadingDialog.value = false
    Toast.makeText(
        context,
        message,
        Toast.LENGTH_LONG
    ).show()
    loadingProgress.floatValue = 0F
}

/**
 * Range editor for one song. Start and end are held twice: audioTimeData in milliseconds feeds the
 * time steppers and the cut request, and sliderTimeRange feeds the selector. Every handler writes
 * both. The optional onCompleteButton is drawn above the cut button in the bottom panel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Cutter(
    modifier: Modifier,
    selectedSong: Music,
    amplitudes: List<Int>,
    isShowingOpenAd: Boolean,
    cutButtonText: String,
    onCut: (AudioSaveCutterProperties) -> Unit,
    onCompleteButton: (@Composable () -> Unit)? = null,
    onClearCache: () -> Unit
) {
    // First guess at the cut, trimming 35% from each side. For example, a 100000 ms song starts at
    // 35000..65000. The animation effect below then overwrites this value frame by frame.
    val audioTimeDataState = rememberSaveable {
        mutableStateOf(
            AudioTimeData(
                startMillis = 35 * selectedSong.duration / 100,
                endMillis = selectedSong.duration - 35 * selectedSong.duration / 100
            )
        )
    }
    var audioTimeData by audioTimeDataState
    // The slider range starts as the whole song, 0..duration, before the opening animation narrows
    // it.
    val sliderTimeRangeState = rememberSaveable {
        mutableStateOf(FloatRangeSaveable(0F, selectedSong.duration.toFloat()))
    }
    var sliderTimeRange by sliderTimeRangeState

    /*** To display the Time Line View ***/
    val valueRange = rememberSaveable {
        // Fixed full range of the song, used for the timeline and as the selector's bounds. It is
        // remembered once, so it does not follow a later change of selectedSong.
        AudioTimeData(
            startMillis = 0L,
            endMillis = selectedSong.duration
        ).toRangeValues
    }
    // Playback position in milliseconds shown on the selector. The polling loop, seeks and the
    // skip buttons update it.
    val audioProgress = rememberSaveable { mutableFloatStateOf(0F) }
    // Committed index into AUDIO_SPEED; the initial 3 means 1.0x.
    val speedPosition = rememberSaveable { mutableFloatStateOf(3F) }
    // Trim-sides flag, sent with the cut request. When it is off, isOutsideThumb is set on the
    // selector.
    val isTrimSides = rememberSaveable(init = CutterScreenCutterIsTrimSidesClosure2)
    var showAudioSpeedDialog = rememberSaveable { mutableStateOf(false) }
    // Breakpoints in milliseconds. They are not saveable, so they are lost when the activity is
    // recreated; the add button keeps them unique.
    val breakpointTimes = remember { mutableStateListOf<Long>() }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Created once per Cutter with the committed speed already applied, so the first playback
    // already uses the saved speed.
    val player = remember {
        exoPlayer(uri = selectedSong.uri, context = context).apply {
            setPlaybackSpeed(AUDIO_SPEED[speedPosition.floatValue.roundToInt()])
        }
    }
    // Animation target at 25% of the range end. With an end of 100000 the target is 25000, which
    // moves the handles to 25000..75000.
    val floatValue: Float = remember { valueRange.end * 25 / 100 }
    val animatable = remember { Animatable(0F) }

    // Keyed on the remembered animatable, which never changes, so the opening animation plays once
    // each time Cutter enters composition.
    LaunchedEffect(animatable) {
        /*** Moves both range handles inwards from the edges ***/
        animatable.animateTo(floatValue, keyframes(CutterScreenCutterClosure1x1(selectedSong)))
    }

    // On each animation frame, both range states are rewritten symmetrically: start = value and
    // end = range end minus value. For example, a value of 10000 on a 100000 range gives
    // 10000..90000. The effect also runs first at value 0, which sets the full range.
    LaunchedEffect(animatable.value) {
        sliderTimeRange = FloatRangeSaveable(
            start = animatable.value,
            end = valueRange.end - animatable.value
        )

        audioTimeData = AudioTimeData(
            startMillis = sliderTimeRange.start.toLong(),
            endMillis = sliderTimeRange.end.toLong()
        )
    }

    // Mirrors the player's playing flag through the listener below. It drives the play/pause icon
    // and the polling loop.
    val isPlaying = remember { mutableStateOf(false) }
    // The listener from CutterScreenCutterListenerClosure3x1 updates isPlaying. On disposal the
    // listener is removed before the player is released, and the cache is cleared last.
    DisposableEffect(player) {
        val listener = CutterScreenCutterListenerClosure3x1(player, isPlaying)
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
            onClearCache()
        }
    }

    // Restarts whenever isPlaying changes, and the loop exits once it turns false. Only the
    // waiting happens on IO; every player call and state write runs inside a Main block.
    LaunchedEffect(isPlaying.value) {
        coroutineScope.launch(Dispatchers.IO) {
            while (isPlaying.value) {
                withContext(Dispatchers.Main) {
                    // Keeps playback inside the cut. Once the position reaches the range end, the
                    // player pauses and rewinds to the range start, so the next play begins at the
                    // cut start.
                    if (player.currentPosition >= sliderTimeRange.end) {
                        player.pause()
                        player.seekTo(sliderTimeRange.start.toLong())
                    }
                    audioProgress.floatValue = player.currentPosition.toFloat()
                }
                // Polling interval, so progress updates about ten times a second.
                delay(100)
            }
        }
    }

    Box(modifier = modifier) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            /*** This is the banner section ***/
            AdmobBanner(
                adUnitId = stringResource(R.string.ad_banner_cut_screen),
                show = !isShowingOpenAd
            )
            /********/

            TimeLine(
                modifier = Modifier.padding(horizontal = 12.dp),
                audioDuration = valueRange.toRange.total,
                breakpointTimes = breakpointTimes,
                contentColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.5F),
            )

            // Dragging a thumb updates both range states, with total = end - start (for example,
            // 20000..50000 gives 30000). It also pauses playback and seeks to the thumb that
            // moved, so the user hears the new edge.
            AudioRangeSelector(
                value = sliderTimeRange.toRange,
                onValueChange = { currRange, thumbDir ->
                    sliderTimeRange = currRange.toFloatRange

                    audioTimeData = AudioTimeData(
                        startMillis = currRange.start.toLong(),
                        endMillis = currRange.endInclusive.toLong(),
                        total = (currRange.endInclusive - currRange.start).toLong()
                    )

                    if (isPlaying.value) player.pause()
                    if (thumbDir == ThumbDirection.STARTTHUMB) player.seekTo(currRange.start.toLong())
                    else player.seekTo(currRange.endInclusive.toLong())
                },
                isOutsideThumb = !isTrimSides.value,
                valueRange = valueRange.toRange,
                progress = audioProgress.floatValue,
                onSeek = { timeStamp ->
                    player.seekTo(timeStamp)
                    audioProgress.floatValue = timeStamp.toFloat()
                },
                colors = MediaSliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.tertiary,
                    activeTrackColor =  MaterialTheme.colorScheme.tertiary.copy(alpha = 0.5F),
                ),
                wave = WaveDefaults.wave(
                    brush = Brush.horizontalGradient(
                        listOf(
                            MaterialTheme.colorScheme.primary,
                            MaterialTheme.colorScheme.secondary
                        )
                    ),
                ),
                amplitudes = amplitudes
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Start-time stepper. Incrementing stops at the current end, and decrementing
                // stops at zero; for example, start 1500 minus a step of 2000 gives 0. Each change
                // rebuilds sliderTimeRange from audioTimeData and seeks to the new start.
                TimeIncreaser(
                    modifier = Modifier,
                    text = stringResource(R.string.initial_time_of_cut),
                    timeMillis = audioTimeData.startMillis,
                    onIncrement = { unit ->
                        val currTime =
                            (audioTimeData.startMillis + unit).coerceAtMost(audioTimeData.endMillis)
                        audioTimeData = audioTimeData.copy(startMillis = currTime)
                        sliderTimeRange = audioTimeData.toRangeValues
                        player.seekToInUi(sliderTimeRange.start.toLong())
                    }) { unit ->
                    val currTime =
                        (audioTimeData.startMillis - unit).coerceAtLeast(0L)
                    audioTimeData = audioTimeData.copy(startMillis = currTime)
                    sliderTimeRange = audioTimeData.toRangeValues
                    player.seekToInUi(sliderTimeRange.start.toLong())
                }
                // End-time stepper. Incrementing stops at the song duration (end 59000 plus 2000
                // on a 60000 song gives 60000), and decrementing stops at the current start, so
                // the end never falls below the start.
                TimeIncreaser(
                    modifier = Modifier,
                    text = stringResource(R.string.end_time_of_cut),
                    timeMillis = audioTimeData.endMillis,
                    onIncrement = { unit ->
                        val currTime = audioTimeData.endMillis + unit
                        audioTimeData = if (selectedSong.duration >= currTime)
                            audioTimeData.copy(endMillis = currTime)
                        else
                            audioTimeData.copy(endMillis = selectedSong.duration)
                        sliderTimeRange = audioTimeData.toRangeValues
                        player.seekToInUi(sliderTimeRange.end.toLong())
                    }) { unit ->
                    val currTime =
                        (audioTimeData.endMillis - unit).coerceAtLeast(audioTimeData.startMillis)
                    audioTimeData = audioTimeData.copy(endMillis = currTime)
                    sliderTimeRange = audioTimeData.toRangeValues
                    player.seekToInUi(sliderTimeRange.end.toLong())
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In right-to-left layouts the previous and next icons swap, so the arrows follow
                // reading direction. They are remembered without a key, so they use the direction
                // from the first composition.
                val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
                val iconPlayPrevious by remember { derivedStateOf { if (isRtl) R.drawable.ic_play_next else R.drawable.ic_play_previous } }
                val iconPlayNext by remember { derivedStateOf { if (isRtl) R.drawable.ic_play_previous else R.drawable.ic_play_next } }

                // Opens the speed sheet; the button's icon content comes from
                // ComposableSingletonsCutterScreen.
                Button(
                    onClick = { showAudioSpeedDialog.value = true },
                    modifier = Modifier.size(38.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = ComposableSingletonsCutterScreen.`lambda-1`,
                )

                Spacer(modifier = Modifier.size(28.dp))

                // Example: at position 30000 with a cut start of 28000, the player lands on 28000
                // instead of 25000, and the progress marker moves with it.
                ButtonPlay(
                    onClick = {
                        /*** Jumps five seconds back, not before the start of the cut ***/
                        val currTime = max(
                            player.currentPosition - FIVE_SECOND,
                            audioTimeData.startMillis
                        )
                        player.seekTo(currTime)
                        audioProgress.floatValue = currTime.toFloat()
                    }, size = 38.dp,
                    painter = painterResource(id = iconPlayPrevious),
                    contentDescription = null,
                )

                Spacer(modifier = Modifier.size(28.dp))

                // Before toggling, progress is clamped into the slider range, so play starts at
                // the nearest edge if the marker is outside the cut. For example, progress 5000
                // with a range of 10000..40000 seeks to 10000. The toggle itself runs in the block
                // launched on IO with the player.
                ButtonPlay(
                    onClick = {
                        val startTime =
                            audioProgress.floatValue.coerceIn(
                                sliderTimeRange.start,
                                sliderTimeRange.end
                            )
                        player.seekTo(startTime.toLong())
                        CoroutineScope(Dispatchers.IO).launch(block = CutterScreenCutterClosure5x1x4x3x1(player))
                    }, size = 58.dp,
                    iconSize = 24.dp,
                    painter = if (isPlaying.value) painterResource(id = R.drawable.ic_song_pause_dark)
                    else painterResource(id = R.drawable.ic_song_play),
                    contentDescription = null,
                )

                Spacer(modifier = Modifier.size(28.dp))

                // Jumps five seconds forward, stopping at the cut end; for example, 62000 with an
                // end of 65000 goes to 65000.
                ButtonPlay(
                    onClick = {
                        val currTime = min(
                            player.currentPosition + FIVE_SECOND,
                            audioTimeData.endMillis
                        )
                        player.seekTo(currTime)
                        audioProgress.floatValue = currTime.toFloat()
                    }, size = 38.dp,
                    painter = painterResource(id = iconPlayNext),
                    contentDescription = null,
                )

                Spacer(modifier = Modifier.size(28.dp))

                // Adds a breakpoint at the current progress, clamped into the cut and rounded to
                // whole milliseconds. A time already in the list is ignored.
                Button(
                    onClick = {
                        val timeStamp = audioProgress.floatValue.coerceIn(
                            audioTimeData.startMillis.toFloat(),
                            audioTimeData.endMillis.toFloat()
                        ).roundToLong()
                        if (!breakpointTimes.contains(timeStamp))
                            breakpointTimes.add(timeStamp)
                    },
                    modifier = Modifier.size(38.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = ComposableSingletonsCutterScreen.`lambda-2`,
                )
            }

            // The breakpoint panel appears only while at least one breakpoint exists.
            AnimatedVisibility(visible = breakpointTimes.isNotEmpty()) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .animateContentSize(),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.05F)
                ) {
                    // The breakpoint content receives the state holders for the range, the slider
                    // and the list, not copies of their current values, together with the
                    // coroutine scope.
                    CutterScreenCutterClosure5x1x5x1(audioTimeDataState, sliderTimeRangeState, breakpointTimes, coroutineScope)()
                }
            }
            // Extra bottom space so the last items can scroll above the pinned cut panel.
            Spacer(modifier = Modifier.size(200.dp))
        }

        // Bottom panel pinned over the scrolling column, holding the optional complete button and
        // the cut button.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            color = MaterialTheme.colorScheme.background,
            shadowElevation = 6.dp
        ) {
            Column {
                onCompleteButton?.let { onComplete -> onComplete() }
                // The request takes its speed from the committed index, not from the sheet's
                // draft, so a slider move that was never confirmed is not saved.
                Button(
                    onClick = {
                        onCut(
                            AudioSaveCutterProperties(
                                audio = selectedSong,
                                audioTimeData = audioTimeData,
                                speed = AUDIO_SPEED[speedPosition.floatValue.roundToInt()],
                                isTrimSide = isTrimSides.value
                            )
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .height(50.dp)
                ) { Text(text = cutButtonText) }
            }
        }
    }

    val sheetState = rememberModalBottomSheetState()

    if (showAudioSpeedDialog.value) {
        // Draft speed for the sheet. It is reset from the committed value whenever that value
        // changes; slider moves preview on the player without committing.
        var speedPositionState by remember(speedPosition.floatValue) { mutableFloatStateOf(speedPosition.floatValue) }
        // Dismissing by swipe or outside tap puts back the committed speed and drops any preview.
        ModalBottomSheet(
            onDismissRequest = {
                showAudioSpeedDialog.value = false
                player.setPlaybackSpeed(AUDIO_SPEED[speedPosition.floatValue.roundToInt()])
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = null
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel hides the sheet, closes it and puts back the committed speed, the
                    // same as dismissing.
                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                sheetState.hide()
                                showAudioSpeedDialog.value = false
                                player.setPlaybackSpeed(AUDIO_SPEED[speedPosition.floatValue.roundToInt()])
                            }
                        },
                        content = ComposableSingletonsCutterScreen.`lambda-3`
                    )

                    // Confirm applies the draft speed to the player and, after the sheet hides,
                    // stores the draft as the committed index.
                    IconButton(onClick = {
                        coroutineScope.launch {
                            player.setPlaybackSpeed(AUDIO_SPEED[speedPositionState.roundToInt()])
                            sheetState.hide()
                            showAudioSpeedDialog.value = false
                            speedPosition.floatValue = speedPositionState
                        }
                    }, content = ComposableSingletonsCutterScreen.`lambda-4`)
                }

                Text(
                    text = stringResource(R.string.audio_speed).uppercase(),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(horizontal = 12.dp),
                    color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.5F),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                // Eight speeds give positions 0..7. With steps = size - 2 = 6 inner stops, the
                // slider snaps to each index, and every move previews that speed on the player.
                UnitSlider(
                    value = speedPositionState,
                    valueRange = 0F..(AUDIO_SPEED.size - 1).toFloat(),
                    onValueChange = {
                        speedPositionState = it
                        player.setPlaybackSpeed(AUDIO_SPEED[speedPositionState.roundToInt()])
                    },
                    values = AUDIO_SPEED,
                    steps = (AUDIO_SPEED.size - 2)
                )
            }
        }
    }
}
