/*
 * Builds a screen that shows a selected song in a Cutter and drives a loading dialog from two view
 * models. Effects keyed on audioViewModel.uiState, on viewModel.settingRingtoneState and on the
 * selected song react to each new value. They share a few saveable states: dialog visibility,
 * progress, remaining time and whether the cut finished. The failure and cancel handlers receive
 * the same states that onFinishProcessWithMessage resets. A back dialog and an interstitial ad
 * round off the flow.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter.Cutter
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

private const val FIVE_SECOND = 5000L
private val AUDIO_SPEED = listOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CutRingtoneScreen(
    audioViewModel: AppViewModel,
    viewModel: RingtoneMakerViewModel,
    onBack: () -> Unit,
    selectionType: Int?,
) {
    val context = LocalContext.current
    // These four states use rememberSaveable, so they survive configuration changes. The effects,
    // the LoadingDialog and the closures passed to them all read and write the same instances.
    val showLoadingDialog = rememberSaveable(init = CutRingtoneScreenCutRingtoneScreenShowLoadingDialogClosure2)
    val loadingProgress = rememberSaveable(init = CutRingtoneScreenCutRingtoneScreenLoadingProgressClosure2)
    val remainingTime = rememberSaveable(init = CutRingtoneScreenCutRingtoneScreenRemainingTimeClosure2)
    val isCutFinished = rememberSaveable(init = CutRingtoneScreenCutRingtoneScreenIsFinishedCutClosure2)
    // Unlike the saveable states, this one uses plain remember, so it resets to false on a
    // configuration change. The top bar closure and BackHandlerDialg both receive it.
    val isShowBackDialog = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val showNoCutterContent = rememberSaveable(init = CutRingtoneScreenCutRingtoneScreenShowLoadingContentClosure2)
    // Both helpers are created once and kept across recompositions. findActivity requires that the
    // local context resolves to an Activity.
    val interstitialAdManager = remember { InterstitialAdManager(context, R.string.ad_interstitial_ringtone_maker) }
    val inAppReview = remember { InAppReview(context.findActivity()) }

    val contentReady by audioViewModel.uiState.collectAsState()
    // Keyed on contentReady, so the effect restarts on every new uiState value. uiStateResult
    // picks one of the four callbacks for that state.
    LaunchedEffect(key1 = contentReady) {
        audioViewModel.uiStateResult(
            state = contentReady,
            onSuccess = CutRingtoneScreenCutRingtoneScreenClosure1x1(audioViewModel, viewModel, selectionType, isCutFinished),
            onFailure = CutRingtoneScreenCutRingtoneScreenClosure1x2(context, showLoadingDialog, loadingProgress, isCutFinished),
            onCancel = CutRingtoneScreenCutRingtoneScreenClosure1x3(context, showLoadingDialog, loadingProgress, isCutFinished),
            onLoading = CutRingtoneScreenCutRingtoneScreenClosure1x4(loadingProgress, remainingTime, showLoadingDialog)
        )
    }

    val settingRingtoneState by viewModel.settingRingtoneState.collectAsState()
    // Loading opens the dialog from zero progress. Success hands off to the ad manager. Error and
    // Idle both just hide the dialog.
    LaunchedEffect(settingRingtoneState) {
        when(val state = settingRingtoneState) {
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Loading -> {
                showLoadingDialog.value = true
                loadingProgress.floatValue = 0f
                Timber.d("ContactRingtoneSettingState.Loading")
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Success -> {
                // The first argument tells the ad manager whether the review flow should be shown.
                // The closure captures onBack and the dialog states for whatever runs after the
                // ad.
                interstitialAdManager.showInterstitial(
                    inAppReview.isShowReviewFlow(),
                    CutRingtoneScreenCutRingtoneScreenClosure2x1(viewModel, interstitialAdManager, inAppReview, onBack, context, showLoadingDialog, isCutFinished)
                )
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Error -> {
                showLoadingDialog.value = false
                Timber.d("ContactRingtoneSettingState.Error")
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Idle -> {
                Timber.d("ContactRingtoneSettingState.Idle")
                showLoadingDialog.value = false
                // IDLE state, no loading
            }
        }
    }

    // observeAsState yields null until the LiveData holds a song. The same State is passed into
    // the effect closure, and its value is also the effect key, so the effect restarts whenever
    // the song changes.
    val selectedAudio = audioViewModel.selectedSingleSong.observeAsState()
    LaunchedEffect(selectedAudio.value, CutRingtoneScreenCutRingtoneScreenClosure3x1(audioViewModel, selectedAudio))

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.cut_ringtone),
                onBack = CutRingtoneScreenCutRingtoneScreenClosure4x1x1(isShowBackDialog),
            )
        },

    ) { innerPadding ->
        LaunchedEffect(coroutineScope, CutRingtoneScreenCutRingtoneScreenClosure5x1(coroutineScope, showNoCutterContent))

        // Amplitudes are collected inside the Scaffold content and passed straight to Cutter along
        // with the song.
        val amplitudes by audioViewModel.amplitudes.collectAsState()
        // The lambda parameter shadows the outer State named selectedAudio. Inside, it is the
        // non-null song, so Cutter is composed only once a song exists.
        selectedAudio.value?.let { selectedAudio ->
            Cutter(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                selectedSong = selectedAudio,
                amplitudes = amplitudes,
                isShowingOpenAd = audioViewModel.isShowingOpenAd,
                cutButtonText = stringResource(R.string.cut_and_add_audio),
                onCut = CutRingtoneScreenCutRingtoneScreenClosure5x2x1(audioViewModel),
                onCompleteButton = CutRingtoneScreenCutRingtoneScreenClosure5x2x2(viewModel, selectedAudio, selectionType, isCutFinished),
                onClearCache = CutRingtoneScreenCutRingtoneScreenClosure5x2x3(audioViewModel),
            )
        }
    }

    // Show loading dialog if showLoadingDialog is true
    if (showLoadingDialog.value) {
        // isFastLoading follows isCutFinished. Dismissing both hides the dialog and asks
        // audioViewModel to cancel its process.
        LoadingDialog(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            title = stringResource(R.string.setting_ringtone),
            text = stringResource(R.string.setting_ringtone_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            isFastLoading = isCutFinished.value,
            onDismissRequest = {
                showLoadingDialog.value = false
                audioViewModel.cancelProcess()
            },
        )
    }

    // The onBack lambda is remembered with onBack as key, so it is rebuilt only when the caller
    // passes a different callback. It invokes onBack before clearing isShowBackDialog.
    BackHandlerDialg(
        isShowBackDialog = isShowBackDialog,
        text = stringResource(R.string.exit_without_save),
        title = stringResource(R.string.warning),
        adUnit = stringResource(R.string.ad_native_exit_dialog),
        onBack = remember(onBack) {
            {
                onBack()
                isShowBackDialog.value = false
            }
        }
    )

}

/** Hides the loading dialog, shows the message, resets the progress and marks the cut as finished. */
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    isCutFinished: MutableState<Boolean>,
    messageResId: Int,
) {
    // Progress is reset to 0 so the next dialog starts empty. Setting isCutFinished to true makes
    // the dialog's isFastLoading true on its next showing.
    showLoadingDialog.value = false
    Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show()
    loadingProgress.floatValue = 0f
    isCutFinished.value = true
}
