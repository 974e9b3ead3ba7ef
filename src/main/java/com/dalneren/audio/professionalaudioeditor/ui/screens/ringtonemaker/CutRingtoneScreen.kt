package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.dalneren.audio.professionalaudioeditor.util.Utils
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
    var showLoadingDialog by rememberSaveable { mutableStateOf(false) }
    var loadingProgress by rememberSaveable { mutableFloatStateOf(0f) }
    var remainingTime by rememberSaveable { mutableLongStateOf(0L) }
    var isCutFinished by rememberSaveable { mutableStateOf(false) }
    val isShowBackDialog = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var showNoCutterContent by rememberSaveable { mutableStateOf(true) }
    val interstitialAdManager = remember { InterstitialAdManager(context, R.string.ad_interstitial_ringtone_maker) }
    val inAppReview = remember { InAppReview(Utils.findActivity(context)) }

    fun onFinishProcessWithMessage(messageResId: Int) {
        showLoadingDialog = false
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show()
        loadingProgress = 0f
        isCutFinished = true
    }

    val contentReady by audioViewModel.uiState.collectAsState()
    LaunchedEffect(key1 = contentReady) {
        audioViewModel.uiStateResult(
            uiState = contentReady,
            onSuccess = { data ->
                viewModel.setRingtone(data, selectionType)
                audioViewModel.resetUiState()
                isCutFinished = false
            },
            onCancelled = {
                onFinishProcessWithMessage(R.string.action_cancelled)
            },
            onError = {
                onFinishProcessWithMessage(R.string.something_went_wrong)
            },
            onLoading = { progress, time ->
                loadingProgress = progress / 100F
                remainingTime = time
                showLoadingDialog = true
            }
        )
    }

    val settingRingtoneState by viewModel.settingRingtoneState.collectAsState()
    LaunchedEffect(settingRingtoneState) {
        when(val state = settingRingtoneState) {
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Loading -> {
                showLoadingDialog = true
                loadingProgress = 0f
                Timber.d("ContactRingtoneSettingState.Loading")
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Success -> {
                interstitialAdManager.showInterstitial(
                    inAppReview.isShowReviewFlow(),
                    onInterstitialClosed = {
                        inAppReview.showReviewFlow()
                        viewModel.resetContactRingtoneSetting()
                        showLoadingDialog = false
                        isCutFinished = true
                        Toast.makeText(context, R.string.ringtone_saved_successfully, Toast.LENGTH_LONG).show()
                        onBack()
                    }
                )
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Error -> {
                showLoadingDialog = false
                Timber.d("ContactRingtoneSettingState.Error")
            }
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Idle -> {
                Timber.d("ContactRingtoneSettingState.Idle")
                showLoadingDialog = false
                // IDLE state, no loading
            }
        }
    }

    val selectedAudio by viewModel.selectedAudio.collectAsState()
    LaunchedEffect(selectedAudio) {
        coroutineScope.launch(Dispatchers.IO) {
            selectedAudio?.let {
                audioViewModel.loadAmplitudes(it.audioUri.toUri())
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.cut_ringtone),
                onBack = remember { { isShowBackDialog.value = true } },
            )
        },

    ) { innerPadding ->
        LaunchedEffect(coroutineScope) {
            coroutineScope.launch {
                delay(FIVE_SECOND)
                showNoCutterContent = false
            }
        }

        val amplitudes by audioViewModel.amplitudes.collectAsState()
        if (selectedAudio != null) {
            selectedAudio?.let { selectedAudio ->
                Cutter(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    audio = selectedAudio,
                    amplitudes = amplitudes,
                    isShowingOpenAd = audioViewModel.isShowingOpenAd(),
                    actionButtonText = stringResource(R.string.cut_and_add_audio),
                    onCutterChanged = { isShowingOpenAd ->
                        audioViewModel.onCutterChanged(isShowingOpenAd)
                    },
                    saveComposable = {
                        ButtonWithParameter(
                            selectedAudio = selectedAudio,
                            ringtonePosition = selectionType,
                            isCutFinished = isCutFinished,
                            viewModel = viewModel,
                        )
                    },
                    onBack = { audioViewModel.onCutterBack() },
                )
            }
        }
    }

    // Show loading dialog if showLoadingDialog is true
    if (showLoadingDialog) {
        LoadingDialog(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            title = stringResource(R.string.setting_ringtone),
            message = stringResource(R.string.setting_ringtone_please_wait),
            progress = loadingProgress,
            remainingTime = remainingTime,
            isShow = isCutFinished,
            onCancel = {
                showLoadingDialog = false
                audioViewModel.cancelProcess()
            },
        )
    }

    BackHandlerDialg(
        isShowBackDialog = isShowBackDialog,
        message = stringResource(R.string.exit_without_save),
        title = stringResource(R.string.warning),
        adNativeId = stringResource(R.string.ad_native_exit_dialog),
        onDismissClicked = remember(onBack) {
            {
                onBack()
                isShowBackDialog.value = false
            }
        }
    )

}
