/*
 * Builds the audio conversion screen, which waits until the view model has both a selected song
 * and its extracted audio data, then shows a player, a grid of target-format buttons and a save
 * button. Pressing save passes the chosen format to a handler built from the song and viewModel.
 * Results come back through viewModel.uiState, which a LaunchedEffect hands to
 * viewModel.uiStateResult along with success, cancel, failure and loading handlers. Those handlers
 * share the saveable dialog, progress and remaining-time states, and each dialog or sheet below is
 * shown only while its own flag is true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioPlayBox
import com.dalneren.audio.professionalaudioeditor.ui.components.exoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialogDescription
import com.dalneren.audio.professionalaudioeditor.ui.components.AppModalBottomSheet
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LabelOption
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import kotlin.io.extension

/**
 * Hosts the whole conversion flow: it gathers the view-model streams, owns every dialog flag, and
 * delegates the song-specific layout to Conversion, which it composes only once both the song and
 * its extracted data have arrived.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversorScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onNavigateSuccess: (navigate: AppOptions) -> Unit
) {
    val context = LocalContext.current
    // The state is created by rememberSaveable, so it survives configuration changes. The code
    // reads it with .value, so it is a MutableState of Boolean, and the same object is handed to
    // the result handlers below.
    val showLoadingDialog = rememberSaveable(init = ConversorScreenConversorScreenShowLoadingDialogClosure2)
    // The progress is read and written through floatValue, so it is a MutableFloatState. It is
    // saveable, so a running conversion's progress survives recreation.
    val loadingProgress = rememberSaveable(init = ConversorScreenConversorScreenLoadingProgressClosure2)
    // The remaining time is read through longValue, so it is a MutableLongState. Only the loading
    // handler receives it, and the LoadingDialog displays it.
    val remainingTime = rememberSaveable(init = ConversorScreenConversorScreenRemainingTimeClosure2)
    // This flag uses remember rather than rememberSaveable, so unlike the other dialog flags it
    // resets to false when the activity is recreated.
    val isShowBackDialog = remember {
        mutableStateOf(false)
    }
    val showDescriptionDialog = rememberSaveable(init = ConversorScreenConversorScreenShowDescriptionDialogClosure2)
    val showErrorDialog = rememberSaveable(init = ConversorScreenConversorScreenShowErrorDialogClosure2)
    val coroutineScope = rememberCoroutineScope()
    val showLoadingContent = rememberSaveable(init = ConversorScreenConversorScreenShowLoadingContentClosure2)
    // Remembering the manager keeps a single ad manager per composition instead of building a new
    // one on every recomposition.
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_converter_screen) }
    // findActivity is resolved once from the composition's Context, and the resulting InAppReview
    // instance is reused.
    val review = remember { InAppReview(context.findActivity()) }

    val uiState by viewModel.uiState.collectAsState()
    // Keyed on uiState, this effect restarts on every new state and cancels the previous run. Each
    // value is handed to uiStateResult with four handlers that share the dialog and progress
    // states.
    LaunchedEffect(uiState) {
        viewModel.uiStateResult(
            uiState,
            onSuccess = ConversorScreenConversorScreenClosure1x1(
                manager,
                review,
                onNavigateSuccess,
                showLoadingDialog,
                loadingProgress
            ),
            onCancel = ConversorScreenConversorScreenClosure1x3(context, showLoadingDialog, loadingProgress),
            onFailure = ConversorScreenConversorScreenClosure1x2(context, showLoadingDialog, loadingProgress),
            onLoading = ConversorScreenConversorScreenClosure1x4(loadingProgress, remainingTime, showLoadingDialog)
        )
    }
    // observeAsState yields null until the LiveData emits its first value, which is why the
    // content below is guarded.
    val selectedSong by viewModel.selectedSingleSong.observeAsState()
    val dataExtractedFromAudio by viewModel.audioExtractedData.observeAsState()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.convert_audio),
                onBack = remember { ConversorScreenConversorScreenClosure2x1x1(isShowBackDialog) }
            )
        }
    ) { innerPadding ->
        LaunchedEffect(coroutineScope, ConversorScreenConversorScreenClosure3x1(coroutineScope, showLoadingContent))
        // Until both streams have a value, the Scaffold body stays empty under the top bar.
        if (selectedSong != null && dataExtractedFromAudio != null) {
            // Properties delegated with by cannot be smart-cast, so ?.let is what supplies a
            // non-null Music to Conversion.
            selectedSong?.let { music ->
                Conversion(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    selectedSong = music,
                    isShowingOpenAd = viewModel.isShowingOpenAd,
                    onShowDescription = remember(showDescriptionDialog) {
                        // The call is keyed on the state object, so the same lambda instance is
                        // reused across recompositions for as long as that state exists.
                        ConversorScreenConversorScreenClosure3x2x1x1(showDescriptionDialog)
                    },
                    onShowError = remember(showErrorDialog) {
                        // This handler receives showErrorDialog, the flag that shows the
                        // incompatible-format dialog. Conversion offers it only while AC3 is
                        // selected.
                        ConversorScreenConversorScreenClosure3x2x2x1(showErrorDialog)
                    },
                    onSave = ConversorScreenConversorScreenClosure3x2x3(music, viewModel),
                    dataExtractedFromAudio = dataExtractedFromAudio
                )
            }
        }
    }

    // Dismissing the dialog first asks the view model to cancel the running process and then hides
    // the dialog. Unlike onFinishProcessWithMessage, this path does not reset loadingProgress.
    if (showLoadingDialog.value) {
        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            title = stringResource(R.string.converting_audio),
            text = stringResource(R.string.converting_audio_this_may_take_a_while_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            }
        )
    }
    // The flag is set only through the onShowError handler passed to Conversion, and dismissing
    // the dialog clears it.
    if (showErrorDialog.value) {
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = stringResource(R.string.incompatible_format),
            text = stringResource(R.string.incompatible_error_message),
            onDismissRequest = {
                showErrorDialog.value = false
            }
        )
    }

    // The sheet lists eight formats. The titles are literal strings, while each detail and its
    // three points come from string resources. Only the OGG and AIFF sections pass contentBottom.
    if (showDescriptionDialog.value) {
        AppModalBottomSheet(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.formats),
            constraintsMaxHeight = 1f,
            shape = BottomSheetDefaults.HiddenShape,
            dragHandle = {},
            content = {
                SectionDescription(
                    title = "MP3 (MPEG Audio Layer III)",
                    detail = stringResource(R.string.detail_mp3),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_mp3),
                                stringResource(R.string.point_2_mp3),
                                stringResource(R.string.point_3_mp3)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "M4A (MPEG-4 Audio)",
                    detail = stringResource(R.string.detail_m4a),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_m4a),
                                stringResource(R.string.point_2_m4a),
                                stringResource(R.string.point_3_m4a)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "AAC (Advanced Audio Coding)",
                    detail = stringResource(R.string.detail_aac),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_aac),
                                stringResource(R.string.point_2_aac),
                                stringResource(R.string.point_3_aac)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "WAV (Waveform Audio File Format)",
                    detail = stringResource(R.string.detail_wav),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_wav),
                                stringResource(R.string.point_2_wav),
                                stringResource(R.string.point_3_wav)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "FLAC (Free Lossless Audio Codec)",
                    detail = stringResource(R.string.detail_flac),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_flac),
                                stringResource(R.string.point_2_flac),
                                stringResource(R.string.point_3_flac)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "OGG (Vorbis)",
                    detail = stringResource(R.string.detail_ogg),
                    contentBottom = 8.dp,
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_ogg),
                                stringResource(R.string.point_2_ogg),
                                stringResource(R.string.point_3_ogg)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "AC3 (Dolby Digital)",
                    detail = stringResource(R.string.detail_ac3),
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_ac3),
                                stringResource(R.string.point_2_ac3),
                                stringResource(R.string.point_3_ac3)
                            )
                        )
                    }
                )
                SectionDescription(
                    title = "AIFF (Audio Interchange File Format)",
                    detail = stringResource(R.string.detail_aiff),
                    contentBottom = 8.dp,
                    content = {
                        SectionPoints(
                            points = listOf(
                                stringResource(R.string.point_1_aiff),
                                stringResource(R.string.point_2_aiff),
                                stringResource(R.string.point_3_aiff)
                            )
                        )
                    }
                )
            },
            onDismissRequest = {
                showDescriptionDialog.value = false
            }
        )
    }

    // stringResource can only be called during composition, so the strings are resolved here. The
    // value named title holds exit_without_save and is passed as text, while warning is passed as
    // title.
    val title = stringResource(R.string.exit_without_save)
    val warning = stringResource(R.string.warning)
    val adId = stringResource(R.string.ad_native_exit_dialog)
    // The exit dialog shares isShowBackDialog with the top bar's back handler. Confirming it runs
    // the caller's onBack and then clears the flag.
    BackHandlerDialg(
        isShowBackDialog = isShowBackDialog,
        title = warning,
        text = title,
        adUnit = adId,
        onBack = {
            onBack()
            isShowBackDialog.value = false
        }
    )
}

/**
 * Ends a process by hiding the loading dialog, showing a long Toast for the given string resource
 * id, and resetting progress to 0.
 */
internal fun Context.onFinishProcessWithMessage(
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    message: Int
) {
    showLoadingDialog.value = false
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    loadingProgress.floatValue = 0f
}

/**
 * Lays out the player, the format picker and the save button for one song. The selected format
 * lives in its own saveable state, and the parent only learns of it when save is pressed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Conversion(
    modifier: Modifier,
    selectedSong: Music,
    isShowingOpenAd: Boolean,
    dataExtractedFromAudio: AudioDataExtraction?,
    onShowDescription: () -> Unit,
    onShowError: () -> Unit,
    onSave: (AudioFormat) -> Unit
) {
    // The selected format is nullable: it is read with ?. and the save button stays disabled while
    // it is null. The state is saveable, so the choice survives recreation.
    val format = rememberSaveable(init = ConversorScreenConversionFormatClosure2)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner is hidden while viewModel reports that an open ad is showing.
        AdmobBanner(
            adUnitId = stringResource(R.string.ad_banner_converter_screen),
            show = !isShowingOpenAd
        )
        val context = LocalContext.current
        // The player is remembered with no key, so it is created once from selectedSong.uri when
        // Conversion enters composition and reused afterwards.
        val player = remember { exoPlayer(selectedSong.uri, context) }

        AudioPlayBox(
            modifier = Modifier.fillMaxWidth(),
            audio = selectedSong,
            exoPlayer = player,
            extractedAudioData = dataExtractedFromAudio ?: AudioDataExtraction()
        )

        Spacer(modifier = Modifier.size(16.dp))

        LabelOption(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.formats),
            onClick = onShowDescription,
            // The icon action is only offered while AC3 is selected
            onError = if (format.value == AudioFormat.AC3) onShowError else null
        )
        // FlowRow wraps the format buttons onto new lines when they no longer fit the width, with
        // 10.dp between items and 4.dp between rows.
        FlowRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            AudioFormat.list.forEach {
                // The song's own format is disabled by comparing its file extension with the
                // lowercased title. For example, a title of "MP3" against song.mp3 compares "mp3"
                // with "mp3", so that button is disabled. If file is null, the extension is null
                // and every button stays enabled.
                val isCurrentFormat = remember(selectedSong, it) {
                    selectedSong.file?.extension == it.title.lowercase()
                }
                Button(
                    onClick = remember(format, it) { ConversorScreenConversionClosure1x1x1x1(it, format) },
                    enabled = !isCurrentFormat,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (format.value?.title == it.title) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                        },
                        contentColor = if (format.value?.title == it.title) {
                            MaterialTheme.colorScheme.background
                        } else {
                            MaterialTheme.colorScheme.primary.copy(alpha = .9f)
                        },
                        disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = { ConversorScreenConversionClosure1x1x2(it) }
                )
            }
        }
        // The Column fills its parent and this spacer takes all leftover height, which pins the
        // save button to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // The button stays disabled until a format is chosen. The let guard still skips onSave if
        // the format reads null when the button is clicked.
        Button(
            onClick = {
                format.value?.let { onSave(it) }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(50.dp),
            enabled = format.value != null
        ) {
            TextRobotoBoldItalic(text = stringResource(R.string.save))
        }
    }
}
