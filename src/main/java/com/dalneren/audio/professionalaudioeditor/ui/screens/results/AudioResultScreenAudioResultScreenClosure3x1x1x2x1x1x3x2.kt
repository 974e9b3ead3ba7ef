/*
 * Click handler that shares the audio through a messaging app picked by install checks, or raises
 * the app-not-installed flag when neither checked package is present.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

class AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x2(
    private val context: Context,
    private val audio: Music,
    private val launcherIntent: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val showDialogAppNotInstalledState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The standard package is checked first, so when both are installed the w4b package is
        // never chosen.
        val packageName = if (Utils.isWhatsAppInstalled(context)) {
            "com.whatsapp"
        } else if (Utils.isWhatsAppW4bInstalled(context)) {
            "com.whatsapp.w4b"
        } else {
            null
        }
        // Null means both checks failed; only then is the dialog flag raised, and no intent is
        // built or launched.
        if (packageName == null) {
            showDialogAppNotInstalledState.value = true
        } else {
            val intent = Utils.shareFile(context, packageName, audio.uri)
            // Launched through the managed launcher, so the result returns to the callback
            // registered with it.
            launcherIntent.launch(intent)
        }
    }
}
