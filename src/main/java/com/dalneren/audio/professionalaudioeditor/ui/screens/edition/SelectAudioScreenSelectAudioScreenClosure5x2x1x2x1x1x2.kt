/*
 * Opens the picker behind the given launcher, asking for any audio MIME type; the launcher's
 * callback receives the chosen content Uri or null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x2(
    private val launcherGetSong: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        launcherGetSong.launch("audio/*")
    }
}
