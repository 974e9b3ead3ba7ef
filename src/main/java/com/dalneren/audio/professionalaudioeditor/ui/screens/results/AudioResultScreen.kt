/*
 * Shows the saved result of an audio edit. It observes the view model's audioResult and, once that
 * is non-null, builds a player and a details panel for it. The panel gets the dialog flags and the
 * activity launcher, so it can open the rename, write-settings permission and app-not-installed
 * dialogs drawn at the end. One launcher, whose results are ignored, starts both the system
 * settings page and the intent from Utils.shareFile. A rename writes fresh file data back into the
 * view model, and an empty uri makes the screen show a failure toast and call onBack.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.AppEditDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.exoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import timber.log.Timber

@Composable
fun AudioResultScreen(
    viewModel: AppViewModel,
    appOption: AppOptions,
    onBack: () -> Unit,
    onNatigateHome: () -> Unit,
    onNatigateOutputFolder: (AppOptions) -> Unit
) {
    // The same context serves the player, renaming, toasts and the package name in the permission
    // intent.
    val context = LocalContext.current

    // Null until the view model publishes a result; while null, the Box below draws nothing and
    // the rename dialog's placeholder is an empty string.
    val audioResult by viewModel.audioResult.observeAsState()

    // The result callback is empty, so returning from the settings page or a share target changes
    // no state here.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    // Saveable, so an open dialog stays open across configuration changes; the details panel sets
    // these flags and the dialogs at the end clear them.
    val showDialogAppNotInstalled = rememberSaveable { mutableStateOf(false) }
    val showDialogAskPermissionSetRingtone = rememberSaveable { mutableStateOf(false) }
    val showRenameDialog = rememberSaveable { mutableStateOf(false) }

    // Keyed on audioResult, so each new result, including the one stored after a rename, resets
    // the edit field to that file's name without its extension, or to an empty string while there
    // is none.
    val fileOutputName = remember(audioResult) { mutableStateOf(audioResult?.nameWithoutExtension ?: "") }

    // Created once per composition and used as the effect key below, so the review effect runs
    // when the screen enters composition, not on every recomposition.
    val review = remember { InAppReview(context.findActivity()) }

    LaunchedEffect(key1 = review) {
        Timber.i("AudioSuccessScreen.isShowReviewFlow: ${review.isShowReviewFlow()}")
        AudioResultScreenAudioResultScreenClosure1x1(review).invoke(this)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.saved_successfully),
                onBack = onBack
            ) {
                // appOption is passed with the navigation callbacks so the output-folder callback
                // receives it.
                AudioResultScreenAudioResultScreenClosure2x2(onNatigateOutputFolder, appOption, onNatigateHome)
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            audioResult?.let { music ->
                val player = remember { exoPlayer(music.uri, context) }
                // Saveable so the holder survives recreation; the same holder goes to the effect
                // keyed on the uri and to the details panel.
                val dataExtractedFromAudio = rememberSaveable(init = AudioResultScreenAudioResultScreenDataExtractedFromAudioClosure3x1x1x2)

                // Cancels any previous run and restarts whenever the shown file's uri changes, for
                // example after a rename stores new data.
                LaunchedEffect(key1 = music.uri, block = AudioResultScreenAudioResultScreenClosure3x1x1x1(viewModel, music, dataExtractedFromAudio))

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.background,
                        shadowElevation = 2.dp
                    ) {
                        AudioResultDetailsContent(
                            audio = music,
                            exoPlayer = player,
                            dataExtractedFromAudio = dataExtractedFromAudio,
                            showRenameDialog = showRenameDialog,
                            context = context,
                            showDialogAskPermissionSetRingtone = showDialogAskPermissionSetRingtone,
                            launcherIntent = launcher,
                            showDialogAppNotInstalled = showDialogAppNotInstalled
                        )
                    }
                }
            }
        }

        // Passed as a State so the closure reads the newest audioResult when it reads it, not a
        // value captured at launch.
        val audioResultState = rememberUpdatedState(audioResult)
        // Restarts on every change of audioResult, so the empty-uri check applies to each
        // published result, not just the first.
        LaunchedEffect(key1 = audioResult) {
            // Leave the screen when there is no usable output file
            if (audioResult?.uri == Uri.EMPTY) {
                Toast.makeText(context, R.string.transcoding_failed, Toast.LENGTH_SHORT).show()
                onBack()
            }
            AudioResultScreenAudioResultScreenClosure3x2(context, onBack, audioResultState).invoke(this)
        }
    }

    if (showRenameDialog.value) {
        // Confirm stays disabled while the field is blank or whitespace only, so FileUtil.rename
        // never gets such a name.
        AppEditDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            value = fileOutputName.value,
            placeholder = audioResult?.name ?: "",
            onValueChange = { newName -> fileOutputName.value = newName },
            title = stringResource(R.string.rename),
            enableConfirmButton = fileOutputName.value.isNotBlank(),
            onDismissRequest = { showRenameDialog.value =false },
            onConfirm = {
                audioResult?.let { music ->
                    FileUtil.rename(context, music, newName = fileOutputName.value)

                    // Re-reading the data from the uri and assigning it to the LiveData recomposes
                    // this screen with the renamed file and resets fileOutputName through its key.
                    viewModel.audioResult.value =
                        FileUtil.getAudioDataFromUri(context, music.uri)
                }
                showRenameDialog.value = false
            }
        )
    }

    // ACTION_MANAGE_WRITE_SETTINGS exists from API 23, so on older versions the flag can be set
    // without any dialog showing.
    if (showDialogAskPermissionSetRingtone.value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            onDismissRequest = { showDialogAskPermissionSetRingtone.value = false },
            onConfirmClick = {
                showDialogAskPermissionSetRingtone.value = false
                // Ask the user for permission to set ringtone
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:${context.packageName}")
                launcher.launch(intent)
            },
            confirmButtonText = stringResource(R.string.grant),
            dismissButtonText = stringResource(android.R.string.cancel),
            title = stringResource(R.string.permission_is_required),
            text = stringResource(R.string.setting_ringtone_permission)
        )
    }

    // Confirming closes the dialog and launches the intent built by Utils.shareFile for the
    // current result's uri through the shared launcher.
    if (showDialogAppNotInstalled.value) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            onDismissRequest = { showDialogAppNotInstalled.value = false },
            onConfirmClick = {
                showDialogAppNotInstalled.value = false

                launcher.launch(Utils.shareFile(context, uri = audioResult?.uri))
            },
            confirmButtonText = stringResource(R.string.share_with_other),
            dismissButtonText = stringResource(android.R.string.cancel),
            title = stringResource(R.string.app_not_installed),
            text = stringResource(R.string.app_not_installed_message)
        )
    }
}
