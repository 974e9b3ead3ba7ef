/*
 * Turns an IntentSender into a launch of an activity-result launcher, so code that produces an
 * IntentSender can pass it on as a plain function.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.IntentSender

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

internal class IntentSenderLauncherCallback(
    private val launcherRequestPermissionForRenameOrDelete: ManagedActivityResultLauncher<IntentSenderRequest,
            ActivityResult>
) : (IntentSender) -> Unit {
    override fun invoke(intentSender: IntentSender) {
        // The request carries only the sender, with no fill-in intent or flags, and its result
        // reaches the launcher's own callback.
        launcherRequestPermissionForRenameOrDelete.launch(
            IntentSenderRequest.Builder(
                intentSender
            ).build()
        )
    }
}
