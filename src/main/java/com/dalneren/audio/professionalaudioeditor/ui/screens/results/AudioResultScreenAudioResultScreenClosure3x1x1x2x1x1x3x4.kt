/*
 * Click handler that shares the audio without naming a target package, then launches the resulting
 * intent through the managed launcher.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

class AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x4(
    private val context: Context,
    private val audio: Music,
    private val launcherIntent: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        // Only uri is passed by name, so the package argument takes the default from
        // Utils.shareFile.
        val intent = Utils.shareFile(context, uri = audio.uri)
        launcherIntent.launch(intent)
    }
}
