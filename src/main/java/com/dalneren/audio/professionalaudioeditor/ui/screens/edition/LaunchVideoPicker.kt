package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

/*
* LaunchVideoPicker - Launch the video picker
*/
private class LaunchVideoPicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : Function0<Unit> {
    override fun invoke() {
        // The Uri? result goes to the launcher's registered callback and may be null.
        launcher.launch("video/*")
    }
}
