/*
 * Turns an activity-result launcher into a no-argument callback that opens a content picker
 * limited to video MIME types.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class OpenVideoPickerAction(private val launcherGetVideo: ManagedActivityResultLauncher<String, Uri?>) : Function0<Unit> {
    override fun invoke() {
        launcherGetVideo.launch("video/*")
    }
}
