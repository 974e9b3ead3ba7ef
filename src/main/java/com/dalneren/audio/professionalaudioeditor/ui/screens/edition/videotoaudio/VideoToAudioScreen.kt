/*
 * Lets the user pick a time range of a chosen video, preview it, choose an output audio format and
 * a volume in dB, and pass these settings to a save callback. VideoToAudioScreen holds the dialog
 * flags and sends each new uiState from the view model to uiStateResult, along with success,
 * failure, cancel and loading handlers. It also shows the loading, error, volume, format and exit
 * dialogs. VideoToAudioConverson owns the player and the cut. The cut is kept twice: as millis in
 * videoTimeData and as floats in sliderTimeRange. Every control that edits it writes both copies
 * and then seeks the player. A one-time intro animation slides both thumbs in from the ends, and
 * the volume is kept in dB between -20 and 20 and turned into a linear gain on each change.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.livedata.observeAsState
import androidx.media3.ui.PlayerView
import com.dalneren.audio.audiorangeselector.MediaSliderDefaults
import com.dalneren.audio.audiorangeselector.ThumbDirection
import com.dalneren.audio.audiorangeselector.VideoRangeSelector
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.cutter.FloatRangeSaveable
import com.dalneren.audio.professionalaudioeditor.data.cutter.toFloatRange
import com.dalneren.audio.professionalaudioeditor.data.cutter.toRangeValues
import com.dalneren.audio.professionalaudioeditor.data.videotoaudio.AudioSaveVideoToAudioProperties
import com.dalneren.audio.professionalaudioeditor.frameextrator.FrameTimeLine
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialogDescription
import com.dalneren.audio.professionalaudioeditor.ui.components.AppModalBottomSheet
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LabelOption
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.TimeIncreaser
import com.dalneren.audio.professionalaudioeditor.ui.components.VolumeChangeButton
import com.dalneren.audio.professionalaudioeditor.ui.components.exoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.UnitSlider
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.Units
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import com.dalneren.audio.professionalaudioeditor.util.Utils.seekToInUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Shell of the conversion screen. It holds the flags for the loading, error, format, volume and
 * exit dialogs, and reacts to the view model's processing state. The editing content is drawn only
 * once a video is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoToAudioScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onNavigateSuccess: () -> Unit,
) {

    val context = LocalContext.current
    // Kept with rememberSaveable, so the flag survives activity recreation; read through .value as
    // a Boolean when deciding whether to draw the loading dialog.
    val showLoadingDialog = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenShowLoadingDialogClosure2)
    // Progress of the running conversion, read as floatValue by the loading dialog. It is reset to
    // 0 by onFinishProcessWithMessage.
    val loadingProgress = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenLoadingProgressClosure2)
    // Remaining time shown in the loading dialog, read as longValue.
    val remainingTime = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenRemainingTimeClosure2)
    // Uses plain remember, unlike the flags around it, so an open exit dialog is not restored
    // after recreation.
    val showBackDialog = remember { mutableStateOf(false) }
    val showFormatDescriptionDialog = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenShowFormatDescriptionDialogClosure2)
    val showVolumeDescription = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenShowVolumeDescriptionClosure2)
    val showErrorDialog = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenShowErrorDialogClosure2)
    val scope = rememberCoroutineScope()
    val showLoadingContent = rememberSaveable(init = VideoToAudioScreenVideoToAudioScreenShowLoadingContentClosure2)
    // Remembered so one ad manager lives across recompositions; it is handed to the success
    // handler.
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_converter_screen) }
    // Built from the Activity found behind the Compose context, and handed to the success handler
    // together with the ad manager.
    val review = remember { InAppReview(context.findActivity()) }

    // Collected from a flow; every new value restarts the LaunchedEffect below.
    val uiState by viewModel.uiState.collectAsState()
    // Observed from LiveData; it stays null until a video is set, and the editing content is
    // skipped while it is null.
    val selectedSingleVideo by viewModel.selectedSingleVideo.observeAsState()


    // Keyed on uiState, so each state change cancels the previous block and hands the new state
    // once to uiStateResult. The success handler gets the ad manager, the review helper and the
    // navigation callback. The failure and cancel handlers get the context and the loading flags.
    // The loading handler gets the progress, the remaining time and the dialog flag.
    LaunchedEffect(key1 = uiState)
    {
        viewModel.uiStateResult(
            state = uiState,
            onSuccess = VideoToAudioScreenVideoToAudioScreenClosure1x1(
                manager,
                review,
                onNavigateSuccess,
                showLoadingDialog,
                loadingProgress
            ),
            onFailure = VideoToAudioScreenVideoToAudioScreenClosure1x2(
                context,
                showLoadingDialog,
                loadingProgress
            ),
            onCancel = VideoToAudioScreenVideoToAudioScreenClosure1x3(
                context,
                showLoadingDialog,
                loadingProgress
            ),
            onLoading = VideoToAudioScreenVideoToAudioScreenClosure1x4(
                loadingProgress,
                remainingTime,
                showLoadingDialog
            )
        )
    }

    // The top bar's back action is built from showBackDialog, the same flag that BackHandlerDialg
    // at the bottom reads.
    Scaffold(modifier = Modifier
        .fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title= stringResource(R.string.video_to_audio),
                onBack = remember { VideoToAudioScreenVideoToAudioScreenClosure2x1x1(showBackDialog) }
            )
        }
    )
    { innerPadding ->
            LaunchedEffect(key1 = scope, block = VideoToAudioScreenVideoToAudioScreenClosure3x1(scope, showLoadingContent))
            // Thumbnail frames for the timeline strip behind the range selector.
            val listFrame by viewModel.listVideoFrame.collectAsState()
           // Nothing is drawn in the scaffold body until a video is selected.
           selectedSingleVideo?.let { video->
                   VideoToAudioConverson(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        selectedVideo = video,
                        isShowingOpenAd = viewModel.isShowingOpenAd,
                        listFrame = listFrame,
                        onShowFormatDescription = remember(showFormatDescriptionDialog) {
                            // Keyed on the state holder, so the callback is rebuilt only if that
                            // holder object changes and not on every recomposition.
                            VideoToAudioScreenVideoToAudioScreenClosure3x2x1x1(showFormatDescriptionDialog)
                        },
                        onShowVolumeDescription = remember(showVolumeDescription) {
                            VideoToAudioScreenVideoToAudioScreenClosure3x2x2x1(showVolumeDescription)
                        },
                        onShowError = remember(showErrorDialog) {
                            VideoToAudioScreenVideoToAudioScreenClosure3x2x3x1(showErrorDialog)
                        },
                        onSave = VideoToAudioScreenVideoToAudioScreenClosure3x2x4(viewModel)
                        )
             }
    }

    // Dismissing the loading dialog also cancels the running process in the view model, so closing
    // it does not leave the conversion going in the background.
    if (showLoadingDialog.value) {
        LoadingDialog(
            title = stringResource(R.string.converting_audio),
            text = stringResource(R.string.converting_video_the_audio_this_may_take_a_while_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            },
        )
    }
    // showErrorDialog is the flag the onShowError callback is built from; the format label offers
    // that callback only while AC3 is selected.
    if(showErrorDialog.value){
        AppDialogDescription(
            onDismissRequest = {showErrorDialog.value=false},
            title = stringResource(R.string.incompatible_format),
            text = stringResource(R.string.incompatible_error_message),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    if(showVolumeDescription.value){
        AppDialogDescription(
            onDismissRequest = {showVolumeDescription.value=false},
            title = stringResource(R.string.volume),
            text = stringResource(R.string.description_volume),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    // Full-height bottom sheet (constraintsMaxHeight = 1f) with an empty drag handle, showing the
    // description of the formats.
    if(showFormatDescriptionDialog.value)
    {
        AppModalBottomSheet(
            title = stringResource(R.string.formats),
            onDismissRequest = {showFormatDescriptionDialog.value=false},
            shape = BottomSheetDefaults.HiddenShape,
            modifier = Modifier.fillMaxWidth(),
            constraintsMaxHeight = 1f,
            dragHandle = {},
            content = {
                Text(
                    text = stringResource(R.string.description_audio_formats),
                    modifier = Modifier
                        .padding(16.dp)
                )
            }
        )
    }

    // Reads and clears showBackDialog. Confirming the dialog first calls onBack and then resets
    // the flag.
    BackHandlerDialg(
        isShowBackDialog = showBackDialog,
        title = stringResource(R.string.warning),
        text = stringResource(R.string.exit_without_save),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = {
            onBack()
            showBackDialog.value = false
        }
    )

}

/**
 * Shared end step for the failure and cancel paths. It hides the loading dialog, shows msg as a
 * string resource id in a long toast, and sets progress back to 0 so the next run starts from an
 * empty bar.
 */
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    msg:Int
) {
    showLoadingDialog.value = false
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    loadingProgress.floatValue = 0f
}

/**
 * The editing body. It owns the preview player, the cut range, the chosen format and the volume.
 * It reports the final settings only through onSave, when the bottom button is pressed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun VideoToAudioConverson(
    modifier: Modifier,
    selectedVideo: Video,
    isShowingOpenAd: Boolean,
    listFrame: List<Bitmap>,
    onShowFormatDescription: () -> Unit,
    onShowVolumeDescription: () -> Unit,
    onShowError: () -> Unit,
    onSave: (AudioSaveVideoToAudioProperties) -> Unit
) {
    // --- ESTADOS ---
    val audioFormat = rememberSaveable(init = VideoToAudioScreenVideoToAudioConversonFormatClosure2)
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Height of the bottom save bar plus 16 dp, measured in onGloballyPositioned. The last spacer
    // in the scroll column uses it so the bottom items can scroll clear of the bar.
    val adBannerHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Playback position in millis as a float. It is drawn as the progress marker of the range
    // selector and set on each onSeek.
    val playhead = remember { mutableFloatStateOf(0f) }
    // Volume in dB, limited to -20..20 by every control that changes it.
    val currentAudiVolume = rememberSaveable(init = VideoToAudioScreenVideoToAudioConversonCurrentAudiVolumeClosure2)

    // Created once per composition from the video uri. The starting gain is 10^(dB/20). For
    // example, 0 dB gives 1.0, -20 dB gives 0.1, and 6 dB gives about 2.0.
    val player = remember {
        exoPlayer(selectedVideo.uri, context).apply {
            // the volume is kept in dB, the player takes a linear gain
            volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
        }
    }

    // Set by the player listener added in the DisposableEffect below. It drives the play/pause
    // icon and keys the playhead effect at the end.
    val isPlaying = remember { mutableStateOf(false) }
    // the initial cut goes from 35% to 65% of the video
    val videoTimeData = rememberSaveable { mutableStateOf(AudioTimeData(startMillis = selectedVideo.duration * 35 / 100, endMillis = selectedVideo.duration - selectedVideo.duration * 35 / 100)) }
    // Starts as the whole video, 0..duration, but the intro animation overwrites it until the
    // animation is over.
    val sliderTimeRange = rememberSaveable { mutableStateOf(FloatRangeSaveable(0f, selectedVideo.duration.toFloat())) }
    // The fixed bounds of the selector. A 60000 ms video gives 0f..60000f.
    val valueRange = rememberSaveable { AudioTimeData(startMillis = 0L, endMillis = selectedVideo.duration).toRangeValues }

    // Target of the intro animation, a quarter of the duration. For 60000 ms that is 15000, so the
    // thumbs stop at 15000 and 45000.
    val slidingProgress = remember { valueRange.end * 25 / 100 }
    val animatable = remember { Animatable(0f) }
    // Saveable, so the intro is not replayed after recreation.
    val introPlayed = rememberSaveable { mutableStateOf(false) }

    // Runs the intro only if it has not played yet. The keyframes are built from the selected
    // video.
    LaunchedEffect(animatable) {
        if (!introPlayed.value) animatable.animateTo(
            targetValue = slidingProgress,
            animationSpec = keyframes(VideoToAudioScreenVideoToAudioConversonClosure1x1(selectedVideo))
        )
    }

    // Runs for every animated value and moves both thumbs in by the same amount: start = v, end =
    // duration - v. With 60000 ms and v = 5000 the cut is 5000..55000. animateTo ends on the exact
    // target, so the equality check marks the intro done. The final position is still written in
    // that same pass, and later passes return at once.
    LaunchedEffect(animatable.value) {
        if (introPlayed.value) return@LaunchedEffect
        if (animatable.value == slidingProgress) introPlayed.value = true
        sliderTimeRange.value = FloatRangeSaveable(animatable.value, valueRange.end - animatable.value)
        videoTimeData.value = AudioTimeData(startMillis = sliderTimeRange.value.start.toLong(), endMillis = sliderTimeRange.value.end.toLong())
        // Keeps the preview frame on the moving start thumb during the intro.
        player.seekTo(videoTimeData.value.startMillis)
    }

    // --- UI ---
    Box(modifier = modifier) {
        // Scrolls vertically; the save bar is drawn over the bottom of this column, not inside it.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {

            // The banner is hidden while an app-open ad is showing.
            AdmobBanner(adUnitId = stringResource(id = R.string.ad_banner_converter_screen), show = !isShowingOpenAd)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.onPrimaryContainer)
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                ) {
                    // The factory runs once. It attaches the remembered player and turns off
                    // PlayerView's own controller, so play and pause come only from the overlaid
                    // button.
                    AndroidView(
                        factory = {
                            PlayerView(context).apply {
                                this.player = player
                                this.controllerHideOnTouch = false
                                this.useController = false
                                this.controllerAutoShow = false
                                this.layoutParams = android.widget.FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )

                    // Toggles playback. The icon follows isPlaying, which the player listener
                    // keeps up to date.
                    IconButton(
                        onClick = { player.dispatchPlayPause() },
                        modifier = Modifier
                            .size(80.dp)
                            .align(Alignment.Center),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
                            contentColor = MaterialTheme.colorScheme.tertiary
                        )
                    ) {
                        Icon(
                            painter = painterResource(id = if (isPlaying.value) R.drawable.ic_song_pause_dark else R.drawable.ic_song_play),
                            contentDescription = if (isPlaying.value) "Pause video" else "Play video"
                        )
                    }
                }
                HorizontalDivider(
                    thickness = 4.dp,
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f)
                )
                // Resets the cut to the whole video. It writes both state copies from valueRange
                // and seeks to the start.
                TextButton(onClick = {
                    videoTimeData.value = AudioTimeData(startMillis = valueRange.start.toLong(), endMillis = valueRange.end.toLong())
                    sliderTimeRange.value = videoTimeData.value.toRangeValues
                    player.seekToInUi(sliderTimeRange.value.start.toLong())
                },
                    modifier = Modifier
                        .align(Alignment.End)
                        .wrapContentWidth()
                        .height(24.dp)
                        .padding(end = 10.dp, bottom = 3.dp),
                    shape = RoundedCornerShape(40, 40, 0, 0),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary,
                        contentColor = MaterialTheme.colorScheme.background
                    ),
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp)
                )
                {
                    Text(text = stringResource(R.string.all))
                }
                // Stacks the range selector on top of the frame strip so the thumbs sit over the
                // thumbnails.
                Box(modifier = Modifier.fillMaxWidth())
                {
                    FrameTimeLine(modifier = Modifier.fillMaxWidth(), listFrame = listFrame)

                    // While dragging, both state copies are rewritten, and the third AudioTimeData
                    // value is the cut length (for example 10000..25000 gives 15000). Playback is
                    // paused, and the player seeks to the thumb being moved so the preview shows
                    // that edge.
                    VideoRangeSelector(
                        value = sliderTimeRange.value.toRange,
                        onValueChange = { range, thumb ->
                            sliderTimeRange.value = range.toFloatRange
                            videoTimeData.value = AudioTimeData(range.start.toLong(), range.endInclusive.toLong(), (range.endInclusive - range.start).toLong())
                            if (player.isPlaying) player.pause()
                            if (thumb == ThumbDirection.STARTTHUMB) player.seekTo(range.start.toLong()) else player.seekTo(range.endInclusive.toLong())
                        },
                        valueRange = valueRange.toRange,
                        colors = MediaSliderDefaults.colors(
                            MaterialTheme.colorScheme.tertiary,
                            MaterialTheme.colorScheme.tertiary.copy(alpha = 0.6f),
                            MaterialTheme.colorScheme.tertiary,
                            MaterialTheme.colorScheme.tertiary
                        ),
                        progress = playhead.floatValue,
                        onSeek = { position ->
                            player.seekTo(position)
                            playhead.floatValue = position.toFloat()
                        }
                    )
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The start stepper is clamped between 0 and the current end. With start
                    // 59500, end 60000 and a step of 1000, the start becomes 60000. Each change
                    // seeks to the new start.
                    TimeIncreaser(
                        modifier = Modifier,
                        text = stringResource(id = R.string.initial_time_of_cut), timeMillis = videoTimeData.value.startMillis,
                        onIncrement = {
                            videoTimeData.value = videoTimeData.value.copy(startMillis = min(videoTimeData.value.endMillis, videoTimeData.value.startMillis + it))
                            sliderTimeRange.value = videoTimeData.value.toRangeValues
                            player.seekToInUi(sliderTimeRange.value.start.toLong())
                        }, onDecrement = {
                            videoTimeData.value = videoTimeData.value.copy(startMillis = max(0L, videoTimeData.value.startMillis - it))
                            sliderTimeRange.value = videoTimeData.value.toRangeValues
                            player.seekToInUi(sliderTimeRange.value.start.toLong())
                        })
                    // The end stepper is clamped between the current start and the video duration.
                    // Each change seeks to the new end, so the preview shows the end of the cut.
                    TimeIncreaser(
                        modifier = Modifier,
                        text = stringResource(id = R.string.end_time_of_cut),
                        timeMillis = videoTimeData.value.endMillis,
                        onIncrement = {
                            videoTimeData.value =
                                if (selectedVideo.duration >= videoTimeData.value.endMillis + it) videoTimeData.value.copy(endMillis = videoTimeData.value.endMillis + it)
                                else videoTimeData.value.copy(endMillis = selectedVideo.duration)
                            sliderTimeRange.value = videoTimeData.value.toRangeValues
                            player.seekToInUi(sliderTimeRange.value.end.toLong())
                        }, onDecrement = {
                            videoTimeData.value = videoTimeData.value.copy(endMillis = max(videoTimeData.value.startMillis, videoTimeData.value.endMillis - it))
                            sliderTimeRange.value = videoTimeData.value.toRangeValues
                            player.seekToInUi(sliderTimeRange.value.end.toLong())
                        })
                }
            }
            Spacer(modifier = Modifier.size(16.dp))

            // onError is passed only while AC3 is selected; for every other format it is null.
            LabelOption(
                    modifier = Modifier.padding(horizontal = 16.dp),
                onClick = onShowFormatDescription,
                text = stringResource(id = R.string.formats),
                onError = if(audioFormat.value == AudioFormat.AC3) onShowError else null
            )

            FlowRow(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // One button per entry of AudioFormat.list. The selected button is found by
                // comparing titles, not object identity.
                AudioFormat.list.onEach { format ->

                    val containerColor = if (audioFormat.value.title == format.title) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)

                    val contentColor = if (audioFormat.value.title == format.title)
                        MaterialTheme.colorScheme.background
                        else MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)

                    // The click callback is remembered per pair of state holder and format, so
                    // every button keeps its own instance across recompositions.
                    Button(
                        onClick = remember(audioFormat, format) {
                            VideoToAudioScreenVideoToAudioConversonClosure3x1x2x1x1(format, audioFormat)
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = containerColor,
                            contentColor = contentColor,
                            disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f)
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = VideoToAudioScreenVideoToAudioConversonClosure3x1x2x2(format)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LabelOption(
                     onClick =  onShowVolumeDescription,
                     text =stringResource(id = R.string.volume)
                    )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Steps down by 0.1 dB, clamped at -20, and recomputes the linear gain
                    // 10^(dB/20) right away so the preview plays at the new level.
                    VolumeChangeButton(
                        onClick = {
                            currentAudiVolume.floatValue = (currentAudiVolume.floatValue - 0.1f).coerceIn(-20f, 20f)
                            player.volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                        },
                        painter = painterResource(id = R.drawable.ic_minus),
                        contentDescription = stringResource(R.string.content_description_turn_down_the_volume)
                    )
                    // Steps up by 0.1 dB, clamped at 20. At +20 dB the computed gain is 10.
                    VolumeChangeButton(
                        onClick = {
                            currentAudiVolume.floatValue = (currentAudiVolume.floatValue + 0.1f).coerceIn(-20f, 20f)
                            player.volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                        },
                        painter = painterResource(id = R.drawable.ic_plus),
                        contentDescription = stringResource(R.string.content_description_turn_up_the_volume)
                    )
                }
            }
            // Same -20..20 dB range as the buttons, and the same conversion to gain on every
            // change.
            UnitSlider(
                value = currentAudiVolume.floatValue,
                onValueChange = {
                    currentAudiVolume.floatValue = it
                    player.volume= 10.0.pow(currentAudiVolume.floatValue/20.0).toFloat()
                },
                valueRange = -20f..20f,
                unit = Units.VOLUME
            )
            // Leaves as much room at the bottom as the overlaid save bar takes. animateContentSize
            // smooths the change when the measured height changes.
            Spacer(modifier = Modifier
                .height(adBannerHeight.value)
                .animateContentSize())
        }

        // Pinned to the bottom of the outer Box, above the scroll column. Its height in pixels is
        // converted to dp with the current density, and 16 dp is added for adBannerHeight.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onGloballyPositioned { coords ->
                    adBannerHeight.value = with(density) { coords.size.height.toDp() + 16.dp }
                },
            color = MaterialTheme.colorScheme.background
        ) {
            Column(Modifier.fillMaxWidth()) {
                HorizontalDivider()
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)) {
                    // The click handler receives the state holders, not snapshots of their values.
                    // It is rebuilt on recomposition from the video, onSave, the format, the cut
                    // and the volume.
                    Button(
                        onClick = VideoToAudioScreenVideoToAudioConversonClosure3x3x1x1x1(
                            selectedVideo,
                            onSave,
                            audioFormat,
                            videoTimeData,
                            currentAudiVolume
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                    )
                    {
                        Text(text = stringResource(id = R.string.video_to_audio))
                    }
                }
            }
        }
    }

    // Keyed on Unit, so the listener is added once for as long as this composable stays in
    // composition. The disposal result is built from the player and that same listener instance.
    DisposableEffect(Unit) {
        val listener = VideoToAudioScreenVideoToAudioConversonListenerClosure4x1(player, isPlaying)
        player.addListener(listener)
        VideoToAudioScreenVideoToAudioConversonInvokeInlinedOnDisposeClosure4x1(player, listener)
    }

    // Restarts whenever playback starts or stops. The job is launched in coroutineScope on the IO
    // dispatcher, not in the effect's own scope. A later key change therefore does not cancel an
    // earlier job; jobs are cancelled only when coroutineScope is, as the composable leaves
    // composition.
    LaunchedEffect(isPlaying.value) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = VideoToAudioScreenVideoToAudioConversonClosure5x1(isPlaying, player, videoTimeData, playhead)
        )
    }
}
