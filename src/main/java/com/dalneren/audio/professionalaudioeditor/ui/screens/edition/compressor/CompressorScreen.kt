/*
 * Builds an audio compression screen from two composables. The outer one watches the view model's
 * processing state and selected song, and keeps saveable flags for a loading dialog and six help
 * dialogs. It hands a settings form the song plus the audio data extracted from it. The form
 * derives bitrate, volume, speed, sampling rate and channel choices, previews speed and volume on
 * a player, and estimates the output size from bitrate and duration. The chosen values go to a
 * save callback built with the view model, and processing progress comes back through the view
 * model's state, which drives the loading dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.FlowRow

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioSaveCompressProperties
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioPlayBox
import com.dalneren.audio.professionalaudioeditor.ui.components.VolumeChangeButton
import com.dalneren.audio.professionalaudioeditor.ui.components.FlowItem
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialogDescription
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LabelOption
import com.dalneren.audio.professionalaudioeditor.ui.components.EstimateRow
import com.dalneren.audio.professionalaudioeditor.ui.components.exoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.AudioSliderDefaults
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.UnitSlider
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.Units
import com.dalneren.audio.professionalaudioeditor.ui.theme.CompressLevelSmall
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.CompressorUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import com.dalneren.audio.professionalaudioeditor.util.Utils.formatFileSize

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Speeds are chosen by index: the speed slider moves over positions 0 to 7 and each position maps
 * to the entry at that index, so position 3 is normal speed 1.0.
 */
private val AUDIO_SPEED = listOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)

/**
 * Channel counts for the mono and stereo options, read at index 0 and 1 when the channel choices
 * are built in the form.
 */
internal val AUDIO_CHANNEL = listOf(1, 2)

/**
 * Collects the view model's ui state and, each time it changes, routes it to one of four result
 * callbacks. The form is shown only once both the selected song and its extracted data are
 * available; until then a loading screen is drawn.
 */
@Composable
fun CompressorScreen(
    viewModel: AppViewModel,
    onBack : () -> Unit,
    onNavigateSuccess: (AppOptions) -> Unit
) {

    val context = LocalContext.current

    // Saveable, so whether the progress dialog is open survives configuration changes; the same
    // holder is shared with the result callbacks below and with the dialog's dismiss handler.
    val showLoadingDialog = rememberSaveable(init = CompressorScreenCompressorScreenShowLoadingDialogClosure2)

    // Progress value read by the loading dialog as a float; onFinishProcessWithMessage resets it
    // to 0.
    val loadingProgress = rememberSaveable(init = CompressorScreenCompressorScreenLoadingProgressClosure2)

    val remainingTime = rememberSaveable(init = CompressorScreenCompressorScreenRemainingTimeClosure2)

    // Plain remember rather than rememberSaveable, so an open exit prompt is not restored after
    // the activity is recreated.
    val showBackDialog = remember { mutableStateOf(false) }

    // Each of these six flags opens one description dialog at the bottom of this function; the
    // form only receives callbacks built from them, and each dialog's dismiss clears its own flag.
    val showBitrateDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowBitrateDescriptionClosure2)

    val showSampleRateDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowSampleRateDescriptionClosure2)

    val showAudioChanneleDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowAudioChanneleDescriptionClosure2)

    val showEstimateDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowEstimateDescriptionClosure2)

    val showAudioSpeedDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowAudioSpeedDescriptionClosure2)

    val showVolumeDescription = rememberSaveable(init = CompressorScreenCompressorScreenShowVolumeDescriptionClosure2)

    // Scope tied to this composition, handed to the effect launched inside the scaffold.
    val coroutineScope = rememberCoroutineScope()

    // When true, a loading screen is drawn over the form inside the scaffold content.
    val showLoadingContent = rememberSaveable(init = CompressorScreenCompressorScreenShowLoadingContentClosure2)

    val uiState by viewModel.uiState.collectAsState()

    // Remembered without a key, so one manager and one review helper live as long as this screen
    // stays in composition and are reused by every success callback.
    val interstitialAdManager = remember {
        InterstitialAdManager(
            context = context,
            R.string.ad_interstitial_compress_screen
        )
    }

    // findActivity resolves the Activity behind the composition's Context, and the review helper
    // is built from that Activity.
    val inAppReview = remember { InAppReview(context.findActivity()) }

    // Keyed on uiState, so each new state cancels the previous run and calls uiStateResult again.
    // The four callbacks share the dialog, progress and time holders, which is how processing
    // events reach the UI without passing through Conversion.
    LaunchedEffect(uiState) {
        viewModel.uiStateResult(
            uiState,
            onSuccess = CompressorScreenCompressorScreenClosure1x1(
                interstitialAdManager, inAppReview, onNavigateSuccess, showLoadingDialog, loadingProgress
            ),
            onFailure = CompressorScreenCompressorScreenClosure1x2(context, showLoadingDialog, loadingProgress),
            onCancel = CompressorScreenCompressorScreenClosure1x3(context, showLoadingDialog, loadingProgress),
            onLoading = CompressorScreenCompressorScreenClosure1x4(loadingProgress, remainingTime, showLoadingDialog)
        )
    }

    // Both values come from LiveData and stay null until the view model posts one; the form below
    // waits for both.
    val selectedSong by viewModel.selectedSingleSong.observeAsState()
    val dataExtractedFromAudio by viewModel.audioExtractedData.observeAsState()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.compress_audio),
                onBack = remember { CompressorScreenCompressorScreenClosure2x1x1(showBackDialog) },
            )
        },
    ) {

        // The closure is the effect's block, keyed on coroutineScope, so it runs once for this
        // scope rather than on every recomposition.
        LaunchedEffect(coroutineScope, CompressorScreenCompressorScreenClosure3x1(coroutineScope, showLoadingContent))

        // Both values must be present; otherwise the else branch shows only the loading screen.
        if (selectedSong != null && dataExtractedFromAudio != null) {

            // let gives Conversion a non-null song, and the scaffold padding keeps the form below
            // the top bar.
            selectedSong?.let { item ->
                Conversion(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it),
                    selectedSong = item,
                    dataExtractedFromAudio = dataExtractedFromAudio,
                    viewModel.isShowingOpenAd,
                    onShowBitrateDescription = remember(showBitrateDescription) {
                        CompressorScreenCompressorScreenClosure3x2x1x1(showBitrateDescription)
                    },
                    onShowSampleRateDescription = remember(showSampleRateDescription) {
                        CompressorScreenCompressorScreenClosure3x2x2x1(showSampleRateDescription)
                    },
                    onShowAudioChanneleDescription = remember(showAudioChanneleDescription) {
                        CompressorScreenCompressorScreenClosure3x2x3x1(showAudioChanneleDescription)
                    },
                    onShowEstimateDescription = remember(showEstimateDescription) {
                        CompressorScreenCompressorScreenClosure3x2x4x1(showEstimateDescription)
                    },
                    onShowVolumeDescription = remember(showVolumeDescription) {
                        CompressorScreenCompressorScreenClosure3x2x5x1(showVolumeDescription)
                    },
                    onShowAudioSpeedDescription = remember(showAudioSpeedDescription) {
                        CompressorScreenCompressorScreenClosure3x2x6x1(showAudioSpeedDescription)
                    },
                    onSave = CompressorScreenCompressorScreenClosure3x2x7(viewModel)
                )
            }

            // Drawn after Conversion in the same scaffold content and given the theme background,
            // so it covers the form while the flag is set.
            if (showLoadingContent.value) {
                CompressorLoadingScreen(
                    Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(it)
                )
            }

        } else {
            CompressorLoadingScreen(Modifier.padding(it))
        }

    }

    // Placed outside the scaffold so it overlays the whole screen; dismissing it asks the view
    // model to cancel and hides the dialog at once instead of waiting for a cancel state.
    if (showLoadingDialog.value) {

        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            stringResource(R.string.compressing_audio),
            stringResource(R.string.compressing_the_audio_this_may_take_a_while_please_wait),
            loadingProgress.floatValue,
            remainingTime.longValue,
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            }
        )
    }

    // Bitrate help, opened from the bitrate label in the form.
    if (showBitrateDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showBitrateDescription.value = false
            },
            title = stringResource(R.string.bitrate),
            text = stringResource(R.string.bitrate_info)
        )
    }

    // Speed help, opened from the audio speed label.
    if (showAudioSpeedDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showAudioSpeedDescription.value = false
            },
            title = stringResource(R.string.audio_speed),
            text = stringResource(R.string.audio_speed_description)
        )
    }

    // Volume help, opened from the volume label.
    if (showVolumeDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showVolumeDescription.value = false
            },
            title = stringResource(R.string.volume),
            text = stringResource(R.string.volume_description)
        )
    }

    // Channel help, opened from the channel label in the advanced section.
    if (showAudioChanneleDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showAudioChanneleDescription.value = false
            },
            title = stringResource(R.string.audio_channels),
            text = stringResource(R.string.audio_channel_description)
        )
    }

    // Sampling rate help, opened from the sampling rate label in the advanced section.
    if (showSampleRateDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showSampleRateDescription.value = false
            },
            title = stringResource(R.string.sampling_rate),
            text = stringResource(R.string.sampling_rate_description)
        )
    }

    // Size estimate help, opened from the size estimates label.
    if (showEstimateDescription.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = {
                showEstimateDescription.value = false
            },
            title = stringResource(R.string.size_estimates),
            text = stringResource(R.string.size_estimates_information)
        )
    }

    // Receives the state holder itself, the same one the top bar's back callback is built from; on
    // confirm the screen's onBack runs before the flag is cleared.
    BackHandlerDialg(
        isShowBackDialog = showBackDialog,
        title = stringResource(R.string.warning),
        text = stringResource(R.string.exit_without_save),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = {
            onBack()
            showBackDialog.value = false
        },
    )

}

// Closes the loading dialog, shows the given message and resets the progress.
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    message: Int
) {
    // The dialog is hidden first; message is a string resource id, since makeText is called with
    // an Int. Progress goes back to 0 so the next run starts empty.
    showLoadingDialog.value = false
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    loadingProgress.floatValue = 0f
}

/**
 * Settings form. The opt-ins cover pointerInteropFilter, an experimental UI API, and FlowRow, an
 * experimental layout API.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
@Composable
fun Conversion(
    modifier: Modifier,
    selectedSong: Music,
    dataExtractedFromAudio: AudioDataExtraction?,
    isShowingOpenAd: Boolean,
    onShowBitrateDescription: () -> Unit,
    onShowSampleRateDescription: () -> Unit,
    onShowAudioChanneleDescription: () -> Unit,
    onShowEstimateDescription: () -> Unit,
    onShowVolumeDescription: () -> Unit,
    onShowAudioSpeedDescription: () -> Unit,
    onSave: (AudioSaveCompressProperties) -> Unit
) {

    // Height of the bottom save bar plus a margin, measured at layout time; it sizes the trailing
    // spacer so the last options can scroll out from under the bar.
    val height = remember { mutableStateOf(0.dp) }

    val localDensity = LocalDensity.current

    // Candidate sampling rates in Hz, held in a state list so removals trigger recomposition and
    // resize the slider.
    val simplingRates = remember { mutableStateListOf(8000, 16000, 22050, 32000, 44100, 48000, 96000, 192000) }

    // Remembered without a key, so the extension is read once from the song's file. It is null
    // when there is no file, and then every extension check below is false.
    val fileExtension = remember { selectedSong.file?.extension }

    // A size of 8 means nothing has been removed yet, so a format filter can only shrink the list
    // once. If a filter removes nothing, the check repeats on later recompositions without effect.
    if (simplingRates.size == 8) {

        if (fileExtension?.contains("mp3") == true) {
            simplingRates.removeAll(CompressorScreenConversionClosure)
        } else if (fileExtension?.contains("aac") == true || fileExtension?.contains("m4a") == true) {
            simplingRates.removeAll(CompressorScreenConversionClosure2)
        } else if (fileExtension?.contains("opus") == true) {
            simplingRates.removeAll(CompressorScreenConversionClosure3)
        }
    }

    val currentBitrate = rememberSaveable(init = CompressorScreenConversionCurrentBitrateClosure2)

    val audioDuration = rememberSaveable(init = CompressorScreenConversionAudioDurationClosure2)

    val advanceOptionsEnabled = rememberSaveable(init = CompressorScreenConversionAdvanceOptionsEnabledClosure2)

    // The default index 4 is 44100 Hz when all 8 rates remain. If filtering left 4 or fewer rates,
    // the last index is used so the position stays inside the list.
    val sliderPositionSimplingRate = rememberSaveable {
        mutableFloatStateOf(if (simplingRates.size > 4) 4f else simplingRates.lastIndex.toFloat())
    }

    val sliderPositionAudioSpeed = rememberSaveable(init = CompressorScreenConversionSliderPositionAudioSpeedClosure2)

    val currentAudiVolume = rememberSaveable(init = CompressorScreenConversionCurrentAudiVolumeClosure2)

    val currentChannel = rememberSaveable(init = CompressorScreenConversionCurrentChannelClosure2)

    // The float position is truncated with toInt, so position 4.0 picks simplingRates[4].
    val currentSamplingRate = simplingRates[sliderPositionSimplingRate.floatValue.toInt()]

    // Same truncation for speed: position 3.0 gives 1.0. The slider callback below rounds instead
    // when it sets the player.
    val currentAudioSpeed = AUDIO_SPEED[sliderPositionAudioSpeed.floatValue.toInt()]

    // When extracted data arrives, its duration is stored and the starting bitrate is set to half
    // of CompressorUtil's alternative bitrate; for example 128000 becomes 64000.
    LaunchedEffect(dataExtractedFromAudio) {
        dataExtractedFromAudio?.let {
            audioDuration.longValue = it.duration
            currentBitrate.intValue =
                CompressorUtil.getAlternativeBitrate(selectedSong.file, it.bitrate, audioDuration.longValue)
            currentBitrate.intValue = currentBitrate.intValue / 2
        }
    }

    // The initial range is computed once, with whatever duration is stored at first composition;
    // the effect below replaces it when data is present.
    val valueRange = remember {
        mutableStateOf(CompressorUtil.closedFloatingPointRange(selectedSong.file, dataExtractedFromAudio, audioDuration.longValue))
    }

    // Launched after the effect that stores the duration on the same key change, and neither
    // suspends, so this one reads the duration just written.
    LaunchedEffect(dataExtractedFromAudio) {
        dataExtractedFromAudio?.let {
            valueRange.value = CompressorUtil.closedFloatingPointRange(
                selectedSong.file, it, audioDuration.longValue
            )
        }
    }

    // Runs on every bitrate change but acts only on a non-positive value; pressing minus at 1000,
    // for example, gives 0 and triggers it. The replacement is estimated from the file length in
    // bytes and the duration, falls back to 24000 if still not positive, and is then passed
    // through getLowerBitrate.
    LaunchedEffect(currentBitrate.intValue) {
        if (currentBitrate.intValue <= 0 || currentBitrate.intValue.toFloat().isNaN()) {
            currentBitrate.intValue = CompressorUtil.determineBestBitrate(
                selectedSong.file?.length()?.toInt() ?: 0, audioDuration.longValue
            )
            if (currentBitrate.intValue <= 0 || currentBitrate.intValue.toFloat().isNaN()) {
                currentBitrate.intValue = 24000
            }
            currentBitrate.intValue = CompressorUtil.getLowerBitrate(currentBitrate.intValue)
        }
    }


    // Box stacks the scrolling form and the save bar aligned to its bottom edge, so the bar
    // overlays the end of the form.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            val context = LocalContext.current

            // The banner is hidden while the view model reports an open ad showing.
            AdmobBanner(
                adUnitId = stringResource(R.string.ad_banner_compress_screen),
                show = !isShowingOpenAd
            )

            // Built once, with the initial speed and volume applied here; later changes are pushed
            // by the volume and speed callbacks. Volume is held in dB and turned into linear gain
            // as 10^(dB/20): 0 dB gives 1.0, -20 dB gives 0.1 and +6 dB about 2.0.
            val player = remember {
                exoPlayer(selectedSong.uri, context).apply {
                    setPlaybackSpeed(currentAudioSpeed)
                    volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                }
            }

            // AudioPlayBox reports a duration through its trailing lambda, and writing it to
            // audioDuration re-keys the output size estimate.
            AudioPlayBox(
                modifier = Modifier.fillMaxWidth(),
                audio = selectedSong, exoPlayer = player,
                speed = currentAudioSpeed,
                extractedAudioData = dataExtractedFromAudio ?: AudioDataExtraction()) { duration ->
                audioDuration.longValue = duration
            }

            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LabelOption(
                        text = stringResource(R.string.bitrate),
                        onClick = onShowBitrateDescription
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each button moves the bitrate by 1000, for example from 64000 to 63000
                        // or 65000; a result of 0 or less is handled by the bitrate effect above.
                        VolumeChangeButton(
                            onClick = {
                                currentBitrate.intValue -= 1000
                            },
                            painter = painterResource(R.drawable.ic_minus),
                            contentDescription = "Turn down the bitrate"
                        )
                        VolumeChangeButton(
                            onClick = {
                                currentBitrate.intValue += 1000
                            },
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "Turn up the bitrate"
                        )
                    }
                }

                // The slider works in float, and each change is rounded to the nearest whole
                // bitrate.
                UnitSlider(value = currentBitrate.intValue.toFloat(),
                    onValueChange = {
                        currentBitrate.intValue = it.roundToInt()
                    },
                    valueRange = valueRange.value,
                    unit = Units.BIT_RATE)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shown in thousands: 64000 displays as 64.0KB/s.
                    Text(
                        "${currentBitrate.intValue / 1000.0}KB/s",
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Black),
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }

                // Input size from File.length(), in bytes, and 0 when the song has no file.
                val fileSize = remember(selectedSong) { selectedSong.file?.length() ?: 0L }
                // Re-created whenever bitrate or duration changes; calculateFileSize's result is
                // rounded to a Long so it can be compared with fileSize.
                val newFileSize = remember(currentBitrate.intValue, audioDuration.longValue) {
                    derivedStateOf {
                        CompressorUtil.calculateFileSize(
                            bitrate = currentBitrate.intValue,
                            durationMillis = audioDuration.longValue
                        ).roundToLong()
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LabelOption(
                        text = stringResource(R.string.volume),
                        onClick = onShowVolumeDescription
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Volume moves in 1 dB steps clamped to -20..20, and the player gain is
                        // updated in the same click so the preview follows the setting.
                        VolumeChangeButton(
                            onClick = {
                                currentAudiVolume.floatValue = (currentAudiVolume.floatValue - 1f).coerceIn(-20f, 20f)
                                player.volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                            },
                            painter = painterResource(R.drawable.ic_minus),
                            contentDescription = stringResource(R.string.content_description_turn_down_the_volume)
                        )
                        VolumeChangeButton(
                            onClick = {
                                currentAudiVolume.floatValue = (currentAudiVolume.floatValue + 1f).coerceIn(-20f, 20f)
                                player.volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                            },
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = stringResource(R.string.content_description_turn_up_the_volume)
                        )
                    }
                }

                // The slider range matches the buttons' clamp and uses the same dB-to-gain
                // conversion for the player.
                UnitSlider(value = currentAudiVolume.floatValue,
                    valueRange = -20f..20f,
                    onValueChange = {
                        currentAudiVolume.floatValue = it
                        player.volume = 10.0.pow(currentAudiVolume.floatValue / 20.0).toFloat()
                    },
                    unit = Units.VOLUME)

                LabelOption(
                    text = stringResource(R.string.audio_speed),
                    onClick = onShowAudioSpeedDescription
                )

                // The slider covers index positions 0..7 of AUDIO_SPEED, and 6 steps are the
                // interior stops between the two ends. The player gets the speed at the rounded
                // index; for example 4.6 rounds to index 5, which is 1.5.
                UnitSlider(value = sliderPositionAudioSpeed.floatValue,
                    valueRange = 0f..(AUDIO_SPEED.size -1).toFloat(),
                    onValueChange = {
                        sliderPositionAudioSpeed.floatValue = it
                        player.setPlaybackSpeed(AUDIO_SPEED[it.roundToInt()])
                    },
                    values = AUDIO_SPEED,
                    steps = AUDIO_SPEED.size - 2)

                LabelOption(text = stringResource(R.string.size_estimates), onClick = onShowEstimateDescription)

                EstimateRow(label = stringResource(R.string.input), content = fileSize.formatFileSize(stringResource(R.string.unknown)))

                Spacer(modifier = Modifier.size(4.dp))

                // formatFileSize takes the text to show when a size is unknown.
                val outputSize = newFileSize.value.formatFileSize(stringResource(R.string.unknown))

                // The color compares the estimate with the input: smaller gets CompressLevelSmall,
                // equal gets the tertiary color and larger gets RedPink. For example, 2000000
                // against 5000000 bytes picks CompressLevelSmall.
                val outputColor = if (newFileSize.value < fileSize) {
                    CompressLevelSmall
                } else if (newFileSize.value == fileSize) {
                    MaterialTheme.colorScheme.tertiary
                } else {
                    RedPink
                }

                EstimateRow(label = stringResource(R.string.output), content = outputSize, isBold = true, contentColor = outputColor)
            }

            // The advanced section is drawn only when the extension contains "wav". For other
            // files its state still exists and is passed to the save callback.
            if (fileExtension?.contains("wav") == true) {

                HorizontalDivider(modifier = Modifier.padding(top = 16.dp), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f))

                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(R.string.advanced_options),
                            style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 1f))
                        )
                        // The switch writes advanceOptionsEnabled, which gates the controls below
                        // and is also handed to the save callback.
                        Switch(
                            checked = advanceOptionsEnabled.value,
                            onCheckedChange = {
                                advanceOptionsEnabled.value = it
                            },
                            colors = SwitchDefaults.colors(
                                checkedTrackColor = MaterialTheme.colorScheme.primary,
                                uncheckedThumbColor = MaterialTheme.colorScheme.primary.copy(
                                    alpha = 0.3f
                                ),
                                uncheckedTrackColor = MaterialTheme.colorScheme.primary.copy(
                                    alpha = 0.1f
                                ),
                                uncheckedBorderColor = MaterialTheme.colorScheme.primary.copy(
                                    alpha = 0.3f
                                )
                            )
                        )
                    }
                    // Consumes touches while the advanced options are switched off
                    Column(modifier = Modifier.pointerInteropFilter {
                        !advanceOptionsEnabled.value
                    }) {
                        // Each child also gets the enabled flag, so it looks disabled while the
                        // column blocks its input.
                        LabelOption(
                            text = stringResource(R.string.sampling_rate),
                            enabled = advanceOptionsEnabled.value,
                            onClick = onShowSampleRateDescription
                        )
                        // The slider position indexes simplingRates, and its range and steps
                        // follow the current list size; with 6 rates, for example, it spans 0..5
                        // with 4 steps.
                        UnitSlider(
                            value = sliderPositionSimplingRate.floatValue,
                            onValueChange = {
                                sliderPositionSimplingRate.floatValue = it
                            },
                            colors = AudioSliderDefaults.colors(
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.surfaceVariant
                            ),
                            enabled = advanceOptionsEnabled.value,
                            valueRange = 0f..(simplingRates.size - 1).toFloat(),
                            steps = simplingRates.size - 2,
                            unit = Units.SAMPLING_RATES,
                            values = simplingRates.map {
                                it.toFloat()
                            }
                        )
                        LabelOption(
                            text = stringResource(R.string.audio_channels),
                            enabled = advanceOptionsEnabled.value,
                            onClick = onShowAudioChanneleDescription
                        )
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // Maps each label's string resource to its channel count; mapOf keeps
                            // insertion order, so mono is drawn before stereo.
                            val channelMap = mapOf(
                                R.string.mono_channel to AUDIO_CHANNEL[0],
                                R.string.stereo_channel to AUDIO_CHANNEL[1]
                            )
                            channelMap.keys.forEach { resId ->
                                val isSelected = currentChannel.intValue == channelMap[resId]
                                // An entry is selected when the stored channel count equals its
                                // value; the click closure gets the map, the key and the channel
                                // holder.
                                FlowItem(
                                    text = stringResource(resId),
                                    onClick = CompressorScreenConversionClosure7x1x3x3x3x1(channelMap, resId, currentChannel),
                                    isChecked = isSelected,
                                    enabled = advanceOptionsEnabled.value
                                )
                            }
                        }
                    }
                }

                HorizontalDivider(modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f))
            }
            // The spacer height follows the measured save bar, and animateContentSize smooths
            // changes to it.
            Spacer(modifier = Modifier
                .height(height.value).animateContentSize())
        }

        // Measured on every layout: the bar height is converted from px to dp with the current
        // density, then 16 dp is added. For example, 82 px at density 2.0 gives 41 dp, plus 16
        // makes 57 dp.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .onGloballyPositioned {
                height.value = with(localDensity) {
                    it.size.height.toDp()
                } + 16.dp
            }, color = MaterialTheme.colorScheme.background) {
            Column(modifier = Modifier.fillMaxWidth()) {
                HorizontalDivider()
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // Speed and sampling rate reach the save closure as plain values captured in
                    // this composition, and the other settings as state holders. The closure is
                    // built again on each recomposition, so the captured values follow the
                    // sliders.
                    Button(
                        onClick = CompressorScreenConversionClosure7x3x1x1x1(
                            onSave,
                            currentAudioSpeed,
                            currentSamplingRate,
                            selectedSong,
                            currentBitrate,
                            currentAudiVolume,
                            currentChannel,
                            advanceOptionsEnabled
                        ), modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.save),
                            style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onPrimary),
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}
