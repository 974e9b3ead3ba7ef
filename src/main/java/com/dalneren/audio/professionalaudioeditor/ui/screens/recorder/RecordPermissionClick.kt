/*
 * Builds a click handler for the record control. When RECORD_AUDIO is already granted, it starts
 * recording through audioRecorderScreenOnRecorder; otherwise it asks for the permission through
 * the given launcher.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.Manifest.permission.RECORD_AUDIO
import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil

/**
 * The `= { }` body returns a lambda, so calling this function only creates the handler. The
 * permission check runs again each time the handler is invoked.
 */
internal fun RecordPermissionClick(
    context: Context,
    launcherRequestRecorderPermission: ManagedActivityResultLauncher<String, Boolean>,
    isStoped: MutableState<Boolean>,
    isRecording: MutableState<Boolean>,
    isPaused: MutableState<Boolean>
) = {
    if(PermissionUtil.hasPermission(context, RECORD_AUDIO))
        onRecorder(
            isStoped,
            isRecording,
            isPaused,
            context
        )
    else launcherRequestRecorderPermission.launch(RECORD_AUDIO)
}
