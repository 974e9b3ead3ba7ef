/*
 * Drives the recording service by sending it action intents and mirrors its `AudioRecorderState`
 * flow into local Compose state. While a session is live, amplitudes feed a
 * `RecordingWaveformView`. After the service reports `Stop` and a temp file path exists,
 * `isReadySave` turns true. That swaps in a `WaveformViewNew` backed by an `ExoPlayer`, which
 * plays the file and can be scrubbed. Saving results come from the view model's `uiState`: success
 * shows an interstitial, then requests a review and navigates. `RECORD_AUDIO` is requested on
 * demand, and `POST_NOTIFICATIONS` is requested once on Android 13+.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderState
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.RecordingWaveformView
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.persistence.RecordPreference
import com.dalneren.audio.professionalaudioeditor.persistence.RequestPermissionManager
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.CentralTimeText
import com.dalneren.audio.professionalaudioeditor.ui.components.DisposableEffectPlay
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.IntArrayList
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Screen entry point. The service may be null until it is bound, so every service read is
 * null-guarded and the screen shows a loading placeholder until a recorder state arrives.
 */
@Composable
fun AudioRecorderScreen(
    viewModel: AppViewModel,
    service: AudioRecorderService?,
    onBack: () -> Unit,
    onNavigateSuccess: () -> Unit,
) {
    // Used only by the playback-progress loop further down.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    /********* Back dialog start  *********/
    val isShowBackDialog = remember {
        mutableStateOf(false)
    }
    /********* Back dialog end  *********/

    /**************** Service start ****************/
    val milliseconds = remember { mutableLongStateOf(0L) }
    val amplitude = remember { mutableIntStateOf(0) }
    /**************** Service end ****************/

    val isUiLoading = remember { mutableStateOf(true) }
    val isRecording = remember { mutableStateOf(false) }
    val isPaused = remember { mutableStateOf(false) }
    // Decides what the record button does in `onRecorder`: true starts a new session, false
    // toggles pause and resume.
    val isStoped = remember { mutableStateOf(false) }

    // Initial path comes from preferences and may be null; while it is null, `isReadySave` stays
    // false even after a stop.
    val outputFilePath = remember { mutableStateOf(RecordPreference.getTempRecordingFile(context)) }
    // Live amplitude list, filled by `Recording` states or replaced by the persisted recording
    // data; `clearRecordingUi` empties this same instance.
    var waveFormRecorder by remember { mutableStateOf(IntArrayList()) }
    // Duration loaded with the persisted data; it is shown under the playback time and is a floor
    // for the waveform's length.
    val fileOutputDuration = remember { mutableLongStateOf(0L) }

    // ExoPlayer
    val player = remember { ExoPlayer.Builder(context).build() }
    val isRecordingPlaying = remember {
        mutableStateOf(false)
    }

    // Playback position in milliseconds, shown instead of the recording time once a file is ready
    // to save.
    val audioPlayProgress = remember { mutableLongStateOf(0L) }

    /**************** Service start ****************/
    val stateRecorder: StateFlow<AudioRecorderState?>? = service?.getStateRecorder()
    val recorderState: AudioRecorderState? = stateRecorder?.collectAsState()?.value

    // Filled from the `AndroidView` update block; effects key on it so they run again once the
    // view exists.
    val recWaveformView = remember {
        mutableStateOf<RecordingWaveformView?>(null)
    }
    val waveformView = remember {
        mutableStateOf<WaveformViewNew?>(null)
    }
    /**************** Service end ****************/
    var saveButtonHeightDp by remember {
        mutableStateOf(0.dp)
    }
    val localDensity = LocalDensity.current

    // Restore UI state when service is bound
    LaunchedEffect(recWaveformView.value, service) {
        if (service != null) {
            if (recWaveformView.value != null) {
                recWaveformView.value?.setRecordingData(service.getRecordingData().amplitude, service.getDurationMills())
                milliseconds.longValue = service.getDurationMills()

                // Invalida la vista per forzare il ridisegno
                recWaveformView.value?.post { recWaveformView.value?.invalidate() }
            }
        }
    }

    // 🔹 Carica waveform solo se serve
    LaunchedEffect(Unit) {
        // Loads persisted data only when the in-memory list is empty and a temp file exists, so
        // live amplitudes are never overwritten.
        if (waveFormRecorder.size() == 0 && RecordPreference.hasTempRecordingFile(context)) {
            RecordPreference.getRecordingData(context).also {
                waveFormRecorder = it.amplitude
                fileOutputDuration.longValue = it.durationMills
            }
        }
    }

    // Runs for every new state object and maps it onto the local flags. The loading flag is
    // cleared first, then re-set only by the null branch.
    LaunchedEffect(recorderState, service) {
        isUiLoading.value = false
        when (val state = recorderState) {
            is AudioRecorderState.Start -> {
                isRecording.value = true
                isPaused.value = false

                isStoped.value = false
            }

            is AudioRecorderState.Recording -> {
                milliseconds.longValue = state.milliseconds
                amplitude.intValue = state.amplitude
                // One amplitude is appended per `Recording` emission. For example, three emissions
                // with 120, 340 and 90 leave the list ending in 120, 340, 90.
                waveFormRecorder.add(state.amplitude)

                isRecording.value = true
            }

            is AudioRecorderState.Pause -> {
                milliseconds.longValue = state.milliseconds
                amplitude.intValue = state.amplitude

                isPaused.value = true
                isRecording.value = false
                isStoped.value = false
            }

            is AudioRecorderState.Resume -> {
                isPaused.value = false
                isRecording.value = true
                isStoped.value = false
            }

            is AudioRecorderState.Stop -> {
                isRecording.value = false
                isStoped.value = true
                isPaused.value = false

                // The path is re-read after the stop. If it is non-null, `isReadySave` becomes
                // true and the playback UI replaces the live one.
                outputFilePath.value = RecordPreference.getTempRecordingFile(context)

                // The live view is reset because the playback waveform takes its place.
                recWaveformView.value?.reset()
            }

            is AudioRecorderState.Clear -> {
                // Passes setter lambdas so one helper can update both `MutableState` holders and
                // delegated vars.
                clearRecordingUi(
                    milliseconds = { milliseconds.longValue = it },
                    amplitude = { amplitude.intValue = it },
                    isRecording = { isRecording.value = it },
                    isStoped = { isStoped.value = it },
                    isPaused = { isPaused.value = it },
                    outputFilePath = { outputFilePath.value = it },
                    player = player,
                    waveFormRecorder = waveFormRecorder,
                    isRecordingPlaying = { isRecordingPlaying.value = it },
                    audioPlayProgress = { audioPlayProgress.longValue = it },
                    recWaveformView = recWaveformView.value
                )
            }

            is AudioRecorderState.Error -> {
                recWaveformView.value?.reset()
            }

            // No state yet: show the loading placeholder again.
            null -> isUiLoading.value = true
        }
    }


    // True only after a stop with a known file. This single flag switches the top-bar delete
    // action, the waveform view, the time source and the control row.
    val isReadySave = remember(isStoped.value, outputFilePath.value) {
        isStoped.value && outputFilePath.value != null
    }
    // Saveable, so the dialog visibility survives configuration changes.
    val showLoadingDialog = rememberSaveable { mutableStateOf(false) }

    val showDiscardDialog = rememberSaveable { mutableStateOf(false) }

    // Its dismiss callback (AfterInterstitialAction) is where success navigation happens, so
    // navigation waits for the ad flow.
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_recorder_screen) }
    val review = remember { InAppReview(context.findActivity()) }
    val uiState by viewModel.uiState.collectAsState()

    // Fills the playback waveform once saving is possible and the view exists. It runs again if
    // the view is recreated.
    LaunchedEffect(waveFormRecorder.size(), isReadySave, waveformView.value) {
        if (isReadySave && waveformView.value != null) {
            // Takes the larger of the player's duration and the persisted duration. An unprepared
            // player reports an unset duration (negative in Media3), so the persisted value wins
            // in that case.
            val maxTime = maxOf(player.getDuration(), fileOutputDuration.longValue)
            // Resamples the amplitude list for a duration in whole seconds.
            val convertedAmplitude = Utils.convertRecordingData(
                waveFormRecorder,
                (maxTime / 1000f).toInt()
            )
            waveformView.value?.setWaveform(
                amplitude = convertedAmplitude,
                durationMills = maxTime,
                totalElapsedMilliseconds = 0L
            )

            // A seek on the waveform moves the player and updates the displayed time in the same
            // step, so the two stay in step even while paused.
            waveformView.value?.setOnSeekListener(AudioRecorderSeekListener(player, audioPlayProgress))
        }
    }

    /********* Upload Music Save In ViewModel Start *********/
    LaunchedEffect(uiState) {
        // Routes the view model's state to callbacks. Every terminal branch hides the loading
        // dialog, and loading shows it. Success shows the interstitial, clears the recording and
        // navigates.
        viewModel.uiStateResult(
            state = uiState,
            onSuccess = InterstitialSaveAction(manager, review, onNavigateSuccess, showLoadingDialog, context),
            onFailure = SaveErrorAction(context, showLoadingDialog),
            onCancel = OperationCanceledAction(context, showLoadingDialog),
            onLoading = LoadingOnSeekAction(showLoadingDialog),
        )
    }
    /********* Upload Music Save In ViewModel End *********/


    /**************** Permission Manager start ****************/
    // 2. Stato locale
    val isSettingAlreadyOpen = rememberSaveable { mutableStateOf(false) }

    // 3. Stato per controllare la visibilità della dialog
    val showDialogPermission = rememberSaveable { mutableStateOf(false) }

    // 4. Launcher per chiedere il permesso di registrazione
    val launcherRequestRecorderPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Permission just granted: act as if the record button had been pressed.
            onRecorder(
                isStoped = isStoped,
                isRecording = isRecording,
                isPaused = isPaused,
                context = context
            )
        } else {
            // Counts this denial under its own preference key.
            RequestPermissionManager.increaseDenial(
                context = context,
                key = "denied_request_recorder_count_key"
            )
            // When `alreadyAskedPermission` is false, the settings dialog is offered; otherwise
            // only a short toast is shown.
            if (RequestPermissionManager.alreadyAskedPermission(
                    context.findActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
                    .not()
            ) {
                showDialogPermission.value = true
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.short_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // 5. Launcher per aprire le impostazioni
    val launcherStorageSettingPermission =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            if (isSettingAlreadyOpen.value.not()) {
                // Set before the permission check, so this block runs at most once while the
                // saveable flag keeps its value.
                isSettingAlreadyOpen.value = true
                // Ricontrolla il permesso appena torni dalle impostazioni
                if (PermissionUtil.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    onRecorder(
                        isStoped = isStoped,
                        isRecording = isRecording,
                        isPaused = isPaused,
                        context = context
                    )
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.short_permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**************** Permission Manager end ****************/

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.record_audio),
                onBack = {
                    isShowBackDialog.value = true
                },
                actions = {
                    if (isReadySave) {
                        // Discarding is offered only when there is a stopped recording to discard.
                        IconButton(onClick = { showDiscardDialog.value = true }) {
                            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                        }
                    }
                },
            )
        },
    ) { innerPadding ->
        // Prepara il player con il file registrato
        LaunchedEffect(isReadySave) {
            // Loads the recorded file into the player each time `isReadySave` turns true and
            // restarts the displayed progress at zero.
            if (isReadySave) {
                outputFilePath.value?.let { path ->
                    player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
                    player.prepare()
                    audioPlayProgress.longValue = 0L
                }
            }
        }

        // Real content is shown only after a recorder state has arrived.
        if (isUiLoading.value.not()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    // BANNER AD
                    AdmobBanner(
                        adUnitId = stringResource(R.string.ad_banner_recorder_screen),
                        show = viewModel.isShowingOpenAd.not(),
                    )

                    // Durata
                    CentralTimeText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 28.dp),
                        mills = if (isReadySave) {
                            // Shows the playback position after a stop and the elapsed recording
                            // time during a session.
                            audioPlayProgress.longValue
                        } else milliseconds.longValue,
                    )

                    // Fixed at 48dp so the layout below does not shift when the duration text
                    // scales in or out.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(16.dp * 3),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        AnimatedVisibility(
                            visible = isReadySave,
                            enter = scaleIn(),
                            exit = scaleOut(),
                        ) {
                            // Total file duration, shown under the running playback time.
                            FileDurationText(fileOutputDuration)
                        }
                    }

                    // WAVEFORM VIEW
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Only one of the two views exists at a time. Each update block stores its
                        // view so the effects above can reach it.
                        if (isReadySave) {
                            AndroidView(
                                factory = { ctx -> WaveformViewNew(ctx) },
                                modifier = Modifier
                                    .fillMaxSize()
                            ) { view ->
                                waveformView.value = view
                            }
                        } else {
                            // Stores the view and hands it each new amplitude; remembered, so only
                            // a change of the states it reads runs it again.
                            AndroidView(
                                factory = { ctx -> RecordingWaveformView(ctx) },
                                modifier = Modifier.fillMaxSize(),
                                update = remember { RecordAmplitudeLambda(milliseconds, amplitude, recWaveformView, fileOutputDuration) }
                            )
                        }
                    }
                }

                // RECORDER CONTROLS
                Surface(
                    color = MaterialTheme.colorScheme.background,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .onGloballyPositioned { coordinates ->
                            saveButtonHeightDp = with(localDensity) { coordinates.size.height.toDp() }
                        },
                ) {
                    // Playback controls after a stop, record/stop buttons before, and the save
                    // button once there is something to save.
                    RecorderColumnContent(
                        isReadySave = isReadySave,
                        milliseconds = milliseconds,
                        exoPlayer = player,
                        audioPlayProgress = audioPlayProgress,
                        fileOutputDuration = fileOutputDuration,
                        waveformView = waveformView,
                        isRecordingPlaying = isRecordingPlaying,
                        isRecording = isRecording,
                        isPaused = isPaused,
                        context = context,
                        launcherRequestRecorderPermission = launcherRequestRecorderPermission,
                        isStoped = isStoped,
                        scope = scope,
                        viewModel = viewModel,
                        outputFilePath = outputFilePath
                    )
                }
            }
        } else {
            // Placeholder shown while no recorder state is available.
            LoadingContentScreen(modifier = Modifier.padding(innerPadding))
        }

        // Keeps `isRecordingPlaying` in step with the player's playing state.
        DisposableEffectPlay(
            exoPlayer = player,
            onPlay = RecordingPlayingSetter(isRecordingPlaying)
        )

        // Restarts whenever the playing flag changes.
        LaunchedEffect(isRecordingPlaying.value) {
            // Polls the player position once per frame while playing. The loop ends on its own
            // when the flag turns false, because the flag is re-read each iteration.
            scope.launch {
                // Aggiorna il progresso durante la riproduzione
                while (isRecordingPlaying.value) {
                    audioPlayProgress.longValue = player.currentPosition
                    waveformView.value?.setPlayback(player.currentPosition)
                    withFrameNanos { }
                }
            }
        }
    }

    /********* Dialogs start *********/

    /********* Permission Dialog start *********/
    if (showDialogPermission.value) {
        // Cancel only hides the dialog. Confirm opens this app's details page in system settings
        // through the launcher, whose callback re-checks the permission on return.
        AppDialog(
            { showDialogPermission.value = false },
            {
                showDialogPermission.value = false
                isSettingAlreadyOpen.value = false
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
                launcherStorageSettingPermission.launch(intent)
            },
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            stringResource(R.string.confirm),
            stringResource(android.R.string.cancel),
            stringResource(R.string.open_settings),
            stringResource(R.string.explanation_how_to_grant_permission_recorder),
        )
    }
    /********* Permission Dialog end *********/

    /********* Loading Dialog start *********/
    if (showLoadingDialog.value) {
        // The trailing lambda is the cancel action: it clears the pending audio result, puts the
        // view model into `Cancel` and hides the dialog.
        LoadingDialog(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            stringResource(R.string.saving_recording),
            stringResource(R.string.saving_recording_please_wait),
            0f,
            0L,
        ) {
            viewModel.audioResult.value = null
            viewModel.updateUiState(ResponseState.Cancel)
            showLoadingDialog.value = false
        }
    }
    /********* Loading Dialog end *********/

    /********* Discard Dialog start *********/
    if (showDiscardDialog.value) {
        // Confirm only hides the dialog and sends the clear action to the service; no local UI
        // state is reset here.
        AppDialog(
            { showDiscardDialog.value = false },
            {
                showDiscardDialog.value = false
                context.startService("ACTION_RECORDING_CLEARED_SERVICE")
            },
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            stringResource(R.string.discard),
            stringResource(android.R.string.cancel),
            stringResource(R.string.discard_recording),
            stringResource(R.string.discard_notice),
        )
    }
    /********* Discard Dialog end *********/

    /********* Back button Dialog start *********/
    BackHandlerDialg(
        isShowBackDialog,
        { RecordPreference.getTempRecordingFile(context) != null && (isRecording.value || isPaused.value) },
        stringResource(R.string.warning),
        stringResource(R.string.exit_without_save),
        stringResource(R.string.ad_native_exit_dialog),
        {
            // With no file or no active session, the screen stops and clears the service, resets
            // local state and leaves. Otherwise the app task is moved to the background so an
            // active recording keeps going.
            if (RecordPreference.getTempRecordingFile(context) == null || (!isRecording.value && !isPaused.value)) {
                stopRecording(context)
                context.startService("ACTION_RECORDING_CLEARED_SERVICE")

                clearRecordingUi(
                    milliseconds = { milliseconds.longValue = it },
                    amplitude = { amplitude.intValue = it },
                    isRecording = { isRecording.value = it },
                    isStoped = { isStoped.value = it },
                    isPaused = { isPaused.value = it },
                    outputFilePath = { outputFilePath.value = it },
                    player = player,
                    waveFormRecorder = waveFormRecorder,
                    isRecordingPlaying = { isRecordingPlaying.value = it },
                    audioPlayProgress = { audioPlayProgress.longValue = it },
                    recWaveformView = recWaveformView.value
                )

                onBack()

                // Hidden after `onBack()`; the order matters only if the caller keeps this
                // composable alive.
                isShowBackDialog.value = false
            } else {
                context.findActivity().moveTaskToBack(true)
            }
        }
    )
    /********* Back button Dialog end *********/

    /********* Dialogs end *********/


    /****************  Requests Permission start ****************/
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Runs once per entry into the composition. The launcher ignores the result, so a denial
    // changes nothing here.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtil.hasPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    /****************  Requests Permission end ****************/
}

/**
 * Resets every piece of recording and playback state to its idle values. `isStoped` is set to true
 * so the next record press starts a new session rather than sending pause.
 */
private fun clearRecordingUi(
    milliseconds: (Long) -> Unit,
    amplitude: (Int) -> Unit,
    isRecording: (Boolean) -> Unit,
    isStoped: (Boolean) -> Unit,
    isPaused: (Boolean) -> Unit,
    outputFilePath: (String?) -> Unit,

    player: ExoPlayer,
    waveFormRecorder: IntArrayList,
    isRecordingPlaying: (Boolean) -> Unit,

    audioPlayProgress: (Long) -> Unit,
    recWaveformView: RecordingWaveformView?,
) {
    milliseconds(0L)
    amplitude(0)
    waveFormRecorder.clear()
    isRecording(false)
    isStoped(true)
    isPaused(false)
    outputFilePath(null)

    // ExoPlayer
    isRecordingPlaying(false)
    audioPlayProgress(0L)

    recWaveformView?.reset()

    // Drops the first playlist entry, which is the only one this screen ever sets.
    player.removeMediaItem(0)
}

/**
 * Overload taking an action string. The inner call resolves to the member
 * `Context.startService(Intent)`, not to this function, so it does not recurse.
 */
internal fun Context.startService(action: String) {
    val recordingService = Intent(this, AudioRecorderService::class.java)
    recordingService.action = action
    startService(recordingService)
}

/**
 * Starts a new session in the service.
 */
private fun startRecording(context: Context) {
    context.startService("ACTION_START_RECORDING_SERVICE")
}

/**
 * Used by the stop button and by the back-to-exit path.
 */
internal fun stopRecording(context: Context) {
    context.startService("ACTION_STOP_RECORDING_SERVICE")
}

/**
 * The same action is sent for both pause and resume; the service decides which applies.
 */
private fun pauseResumeRecording(context: Context) {
    context.startService("ACTION_PAUSE_RECORDING_SERVICE")
}

/**
 * Clears the given loading flag and shows a long toast from a string resource id.
 */
internal fun onFinishProcessWithMessage(
    context: Context,
    isLoading: MutableState<Boolean>,
    message: Int,
) {
    isLoading.value = false
    Toast.makeText(
        context,
        message,
        Toast.LENGTH_LONG
    ).show()
}

// Avvia una nuova registrazione oppure alterna pausa e ripresa
internal fun onRecorder(
    isStoped: MutableState<Boolean>,
    isRecording: MutableState<Boolean>,
    isPaused: MutableState<Boolean>,
    context: Context,
) {
    // Example: with `isStoped` true, a press sends start and clears `isStoped`. A second press,
    // while recording, flips to paused and sends the pause action. A third press flips back to
    // recording and sends the same action again.
    if (isStoped.value) {
        startRecording(context)
        isStoped.value = false
    } else {
        // Flags are flipped locally before the service replies, so the icon changes immediately;
        // later service states overwrite them.
        if (isRecording.value) {
            isRecording.value = false
            isPaused.value = true
        } else if (isPaused.value) {
            isRecording.value = true
            isPaused.value = false
        }
        pauseResumeRecording(context)
    }
}
