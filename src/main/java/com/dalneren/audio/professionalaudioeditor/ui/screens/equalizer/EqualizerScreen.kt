/*
 * Builds the audio equalizer screen with pitch and speed sliders, a preset spinner, one control
 * per equalizer band, a bass boost dial and a bottom player panel. When the selected song changes,
 * its file is decoded and the song is loaded into a local ExoPlayer that is handed to
 * EqualizerViewModel. The audioEffects flow from EqualizerViewModel supplies every control's
 * value, and each control reports changes back through small handler lambdas. The save result
 * arrives through AppViewModel.uiState and drives the loading dialog states. The back dialog
 * releases the audio effects before calling onBack.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerBandsPreset
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerData
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialogDescription
import com.dalneren.audio.professionalaudioeditor.ui.components.DisposableEffectPlay
import com.dalneren.audio.professionalaudioeditor.ui.components.CircularSlider
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.LabelOption
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.Spinner
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay
import kotlinx.collections.immutable.toImmutableList

/**
 * SpeedTicks is the tick count for both the pitch and speed sliders, while Steps is passed as
 * discrete steps only to the speed slider.
 */
const val SpeedTicks = 29
const val Steps = 6
/**
 * This range is shared by the pitch and speed sliders, so both run from 0.25 to 2.
 */
val ValueRangeSpeedPitch = 0.25f..2f
val BassRange = 0f..1000f
val ReverbPresetRange = 0f..6f

/**
 * Hosts the whole screen and owns the player, dialog flags and progress state that the helper
 * lambdas below receive and mutate. viewModelEqualizer defaults to the viewModel() instance of the
 * current ViewModelStoreOwner, so it outlives recompositions of this function.
 */
@Composable
fun EqualizerScreen(
    viewModel: AppViewModel,
    viewModelEqualizer: EqualizerViewModel = viewModel(),
    onBack: () -> Unit,
    onNavigateSuccess: (AppOptions) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val isShowBackDialog = remember { mutableStateOf(false) }
    val showDescriptionPitch = remember { mutableStateOf(false) }
    val showDescriptionSpeed = remember { mutableStateOf(false) }
    // This reference is shared between EqualizerAudioSection and EqualizerPlaybackEffect.
    val playerUi = remember { mutableStateOf<WaveformViewNew?>(null) }
    val audioSelected = viewModel.selectedSingleSong.observeAsState()
    val decoderAmplitudeState = viewModelEqualizer.decoderAmplitudeState.collectAsState()
    // The player is created once per composition instance through remember. Its lifecycle is
    // passed to DisposableEffectPlay further down.
    val player = remember { ExoPlayer.Builder(context).build() }
    val isAudioPlaying = remember { mutableStateOf(false) }
    val audioPlayProgress = remember { mutableLongStateOf(0L) }
    // Holds the measured height of the bottom panel, converted to dp. It is used as the trailing
    // spacer height so the last controls can scroll out from under the overlaid panel.
    val saveButtonHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // These three states are kept through rememberSaveable, so an open loading dialog and its
    // progress survive a configuration change.
    val showLoadingDialog = rememberSaveable(init = EqualizerShowLoadingDialogInit)
    val progress = rememberSaveable(init = EqualizerLoadingProgressInit)
    val remainingTime = rememberSaveable(init = EqualizerRemainingTimeInit)

    // Decodifica dell'audio quando cambia il file selezionato
    LaunchedEffect(audioSelected.value) {
        // The effect is keyed on the song, so it restarts only when a different value is observed.
        // A null value leaves the player untouched.
        val currentMusic = audioSelected.value
        if (currentMusic != null) {
            // Decoding needs a file path, so it is skipped when the song has no file. The player
            // is still loaded from the uri.
            currentMusic.file?.let {
                viewModelEqualizer.decoder(it.absolutePath)
            }
            player.setMediaItem(MediaItem.fromUri(currentMusic.uri))
            player.prepare()
            // The player is handed to the ViewModel only after prepare has been called on it.
            viewModelEqualizer.setupExoPlayer(player)
            // Progress restarts at zero for each newly loaded song.
            audioPlayProgress.longValue = 0L
        }
    }

    val audioEffects = viewModelEqualizer.audioEffects.collectAsState()
    // The list is rebuilt only when the current preset changes. Band drags therefore mutate it in
    // place and are not overwritten by every audioEffects emission.
    val bandLevels = rememberPresentState(audioEffects.value.equalizerData)
    // Band limits are divided by 1000 to get the slider unit, for example -1500 becomes -1.5. A
    // null equalizer gives 0f, so before data arrives the band range is 0f..0f.
    val minDb by remember(audioEffects.value.equalizerData?.minBandLevel) {
        derivedStateOf { audioEffects.value.equalizerData?.minBandLevel?.toFloat()?.div(1000) ?: 0f }
    }
    val maxDb by remember(audioEffects.value.equalizerData?.maxBandLevel) {
        derivedStateOf { audioEffects.value.equalizerData?.maxBandLevel?.toFloat()?.div(1000) ?: 0f }
    }
    // Re-remembered only when the frequency array reference changes.
    val bandFrequencies = remember(audioEffects.value.equalizerData?.bandFrequencies) { audioEffects.value.equalizerData?.bandFrequencies }
    // Both managers are remembered so the same instances reach successHandler on every uiState
    // change.
    val manager = remember { InterstitialAdManager(context, R.string.ad_interstitial_cut_screen) }
    val reviewManager = remember { InAppReview(context.findActivity()) }
    val uiStateEqualizer = viewModel.uiState.collectAsState()

    // Reruns whenever uiState changes. uiStateResult picks one of the four handlers, and each
    // handler is given exactly the dialog and progress states it may change.
    LaunchedEffect(uiStateEqualizer.value) {
        viewModel.uiStateResult(
            state = uiStateEqualizer.value,
            onSuccess = EqualizerShowAdOnMusicSelected(
                manager,
                reviewManager,
                onNavigateSuccess,
                showLoadingDialog,
                progress
            ),
            onFailure = EqualizerErrorMessage(context, showLoadingDialog, progress),
            onCancel = EqualizerCanceledMessage(context, showLoadingDialog, progress),
            onLoading = EqualizerProgressUpdate(progress, remainingTime, showLoadingDialog),
        )
    }

    // Shared by the column's verticalScroll and the launch animation below.
    val scrollState = rememberScrollState()
    // Al primo avvio scorre fino in fondo e poi torna all'inizio con un'animazione
    LaunchedEffect(Unit) {
        // The short delay lets the column lay out first, so that maxValue reflects the real
        // content height before the jump to the bottom.
        delay(100)
        scrollState.scrollTo(scrollState.maxValue)
        scrollState.animateScrollTo(
            value = 0,
            animationSpec = tween(1000)
        )
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.audio_equalizer),
                onBack = EqualizerShowBackDialog(isShowBackDialog)
            )
        }
    ) { data ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(data)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            ) {
                // The banner is told not to load while AppViewModel reports an open ad on screen.
                AdmobBanner(
                    adUnitId = stringResource(R.string.ad_banner_equalizer_screen),
                    show = !viewModel.isShowingOpenAd
                )

                /* =====  PITCH SINGOLO  ===== */
                val pitch = audioEffects.value.pitch
                // Keyed on pitch, so a new value from the flow replaces the local state. A drag
                // only reaches the slider after pitchChange updates the ViewModel and the flow
                // emits.
                val pitchValue by remember(pitch) { mutableFloatStateOf(pitch) }
                HorizontalSliderWithLabel(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    value = pitchValue,
                    label = stringResource(R.string.picth),
                    onValueChange = EqualizerPitchChange(viewModelEqualizer),
                    valueRange = ValueRangeSpeedPitch,
                    ticks = SpeedTicks,
                    onDescription = EqualizerShowPitchDescription(showDescriptionPitch)
                )
                Spacer(modifier = Modifier.size(12.dp))
                /* =====  SPEED SINGOLO  ===== */
                val speed = audioEffects.value.speed
                // Same keying as pitch: the displayed speed follows the flow value.
                val speedValue by remember(speed) { mutableFloatStateOf(speed) }
                HorizontalSliderWithLabel(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    value = speedValue,
                    label = stringResource(R.string.speed),
                    onValueChange = EqualizerSpeedChange(viewModelEqualizer),
                    valueRange = ValueRangeSpeedPitch,
                    steps = Steps,
                    ticks = SpeedTicks,
                    onDescription = EqualizerShowSpeedDescription(showDescriptionSpeed)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The preset spinner appears only once equalizer data exists. Until then the
                    // row stays empty.
                    val equalizerData = audioEffects.value.equalizerData
                    if (equalizerData != null)
                        PresetSpinnerImpl(
                            equalizerData,
                            EqualizerPresetSelected(viewModelEqualizer),
                            Modifier.wrapContentWidth()
                        )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // Drawn first in the same Box, so the band controls are laid over this line.
                    EqualizerLine(bandLevels, maxDb = maxDb)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // One control per band level, so an empty list shows no bands.
                        for (index in bandLevels.indices) {
                            // Falls back to 0 Hz when the frequency array is missing or shorter
                            // than the band list.
                            val bandHz by remember(bandFrequencies, index) {
                                derivedStateOf(EqualizerBandHzLambda(bandFrequencies, index))
                            }
                            // Every band shares the same minDb..maxDb range. bandChange receives
                            // the index so it can update that slot in the list.
                            EqualizerControl(
                                bandLevels[index],
                                EqualizerBandLevelChange(bandLevels, index, viewModelEqualizer),
                                bandHz,
                                minDb..maxDb
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The enabled flag is saved across configuration changes and is initialised
                    // from audioEffects.
                    val bassBoostState = rememberSaveable(init = EqualizerBassEnabledState(audioEffects))
                    // The dial value starts at the saved strength's fraction of BassRange each time
                    // this state is created. Afterwards it is changed only by bassChange and
                    // bassEnabledChange.
                    val bassBoostValue = remember { mutableFloatStateOf(audioEffects.value.bassStrength / BassRange.endInclusive) }
                    AudioController(
                        value = bassBoostValue.floatValue,
                        onChange = EqualizerBassValueChange(viewModelEqualizer, bassBoostValue),
                        enabled = bassBoostState.value,
                        onEnabledChange = EqualizerBassEnabledChange(viewModelEqualizer, bassBoostState, bassBoostValue),
                        label = stringResource(R.string.bass_boost)
                    )
                }
                // Its height matches the measured bottom panel, and animateContentSize smooths the
                // change when that height is first reported.
                Spacer(modifier = Modifier
                    .height(saveButtonHeight.value)
                    .animateContentSize())
            }
            // Pannello inferiore con player e pulsante salva
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned(EqualizerSaveButtonHeight(density, saveButtonHeight)),
                color = MaterialTheme.colorScheme.background
            ) {
                // Receives the player, its progress, play flag and waveform holder, plus both
                // ViewModels' state, so playback controls live inside the panel.
                EqualizerAudioSection(
                    decoderAmplitudeState,
                    player,
                    audioPlayProgress,
                    playerUi,
                    isAudioPlaying,
                    audioSelected,
                    viewModel,
                    audioEffects
                )
            }
        }
        // Gestione del dialogo di caricamento
        if (showLoadingDialog.value) {
            // Shown while showLoadingDialog is true. progress and remainingTime are filled by
            // progressHandler, and cancelling goes through loadingCancelHandler.
            LoadingDialog(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                title = stringResource(R.string.audio_equalizer),
                text = stringResource(R.string.equalizing_the_audio_this_may_take_a_while_please_wait),
                loadingProgress = progress.floatValue,
                remainingTime = remainingTime.longValue,
                onDismissRequest = EqualizerCancelAction(viewModel, showLoadingDialog)
            )
        }
        // Gestione del ciclo di vita del player
        DisposableEffectPlay(
            exoPlayer = player,
            onPlay = EqualizerPlayingChange(isAudioPlaying)
        )
        // Effetto per l'avanzamento del progresso durante la riproduzione
        LaunchedEffect(isAudioPlaying.value) {
            // Restarted each time the play flag flips. LaunchedEffect cancels the previous run
            // when its key changes, so only one playback loop runs at a time.
            EqualizerPlaybackEffect(coroutineScope, isAudioPlaying, player, playerUi, audioPlayProgress)(this)
        }
    }
    // Mostra dialog descrizione pitch
    if (showDescriptionPitch.value) {
        // Closing the dialog just clears the flag that shows it.
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = { showDescriptionPitch.value = false },
            title = stringResource(R.string.audio_pitch),
            text = stringResource(R.string.audio_pitch_description)
        )
    }

    // Mostra dialog descrizione speed
    if (showDescriptionSpeed.value) {
        // Same pattern as the pitch description, driven by showDescriptionSpeed.
        AppDialogDescription(
            modifier = Modifier.padding(horizontal = 16.dp),
            onDismissRequest = { showDescriptionSpeed.value = false },
            title = stringResource(R.string.audio_speed),
            text = stringResource(R.string.audio_speed_description)
        )
    }
    // Gestione pulsante back
    BackHandlerDialg(
        isShowBackDialog = isShowBackDialog,
        title = stringResource(R.string.warning),
        text = stringResource(R.string.exit_without_save),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = {
            viewModelEqualizer.releaseAudioEffects()
            onBack()
            isShowBackDialog.value = false
        }
    )

}

// ========================
// Helper Functions
// ========================

/**
 * Chiude il dialogo di caricamento, mostra il messaggio indicato e azzera il progresso
 */
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    progress: MutableFloatState,
    success: Int,
) {
    // Hides the dialog, shows a long toast from the string resource id in success, then resets
    // progress to 0f for the next run.
    showLoadingDialog.value = false
    Toast.makeText(context, success, Toast.LENGTH_LONG).show()
    progress.floatValue = 0f
}
// ========================
// AudioController Functions
// ========================
@Composable
fun AudioController(
    value: Float,
    onChange: (Float) -> Unit,
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    label: String
) {
    // Stacks the circular dial above a switch and label. The same enabled flag drives both, so
    // turning the switch off also disables the dial.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AudioControllerSlider(
            value = value,
            onChange = onChange,
            enabled = enabled
        )
        Column(
            modifier = Modifier.offset {
                // Shifts the switch and label 28 dp upward so they overlap the bottom of the 150
                // dp dial. The offset is computed in the lambda, where the layout density is
                // available for roundToPx.
                IntOffset(0, (-28).dp.roundToPx())
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Switch(
                checked = enabled,
                onCheckedChange = onEnabledChange,
                colors = SwitchDefaults.colors(
                    uncheckedThumbColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                    uncheckedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    uncheckedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                )
            )
            Text(
                text = label,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 14.sp
            )
        }
    }
}
/**
 * A fixed 150 dp circular slider with 10 dp thickness and blur. Only its value, callback and
 * enabled state come from the caller.
 */
@Composable
fun AudioControllerSlider(
    value: Float,
    onChange: (Float) -> Unit,
    enabled: Boolean
) {
    CircularSlider(
        value = value,
        onChange = onChange,
        modifier = Modifier.size(150.dp),
        thickness = 10.dp,
        startAngle = 235f,
        endAngle = 245f,
        enabled = enabled,
        blurRadius = 10.dp
    )
}
// ========================
// Designed Horizontal Slider
// ========================
@Composable
fun HorizontalSliderWithLabel(
    modifier: Modifier = Modifier,
    value: Float,
    label: String,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,  // range configurabile
    ticks: Int = 17,                                      // numero di tacchette
    steps: Int = 0,                                       // step discreti
    onDescription: () -> Unit
) {
    // The caller's modifier is chained after fillMaxWidth, so its padding applies inside the full
    // width.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        LabelOption(
            text = label,
            onClick = onDescription
        )
        HorizontalSlider(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            valueRange = valueRange,
            ticks = ticks,
            steps = steps
        )
    }
}
// ========================
// Spinner
// ========================
@Composable
private fun rememberPresentState(
    equalizerData: EqualizerData?
): SnapshotStateList<Float> {
    // Keyed on currentPreset only, so picking a preset resets the bands. Levels are divided by
    // 1000, so [300, -1500] becomes [0.3, -1.5]. Null data gives an empty list.
    return remember(equalizerData?.currentPreset) {
        val bands = equalizerData
            ?.bandLevels
            ?.map { lvl -> lvl.toFloat() / 1000f }
            .orEmpty()
        mutableStateListOf<Float>().apply {
            addAll(bands)
        }
    }
}
/**
 * Shows the device presets plus a trailing Custom entry and highlights the entry that matches
 * bandsPreset.
 */
@Composable
private fun PresetSpinnerImpl(
    equalizerData: EqualizerData,
    onItemSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Aggiungiamo manualmente l'opzione "Custom" in fondo
    val customPresets = remember(equalizerData.presets) {
        // Recomputed only when the presets list changes. Appending gives presets.size + 1 items.
        val presets = equalizerData.presets
        val customText = "Custom"
        presets.toImmutableList() + customText
    }
    // Imposta l'indice selezionato in base al tipo di preset
    val selectedIndex = when (equalizerData.bandsPreset) {
        // With NIL, the first entry is highlighted. With CUSTOM, the index is presets.size, which
        // is the appended Custom entry; for example, 10 presets give index 10. With BUILT_IN, the
        // index is currentPreset as an Int.
        EqualizerBandsPreset.NIL -> 0
        EqualizerBandsPreset.CUSTOM -> equalizerData.presets.size // Custom è l'ultimo elemento della lista
        EqualizerBandsPreset.BUILT_IN -> equalizerData.currentPreset.toInt()
    }
    // The spinner takes its selection as a list holding one position, rebuilt only when the index
    // changes.
    val selectedPosition = remember(selectedIndex) {
        persistentListOf(selectedIndex)
    }
    // The spinner reports the raw position, so choosing Custom passes presets.size to
    // onItemSelected.
    val items = customPresets.toImmutableList()
    // Core implementation
    Spinner(
        items = items,
        selectedItemIndices = selectedPosition,
        onItemSelected = { position, _ -> onItemSelected(position) },
        modifier = modifier.clip(RoundedCornerShape(10.dp)),
    )
}

/**
 * Converte una frazione 0..1 nel corrispondente valore Short all'interno del range.
 */
internal fun ClosedFloatingPointRange<Float>.calculateShort(fraction: Float): Short =
    (start + fraction * (endInclusive - start))
        .coerceIn(this)
        .toInt()
        .toShort()
