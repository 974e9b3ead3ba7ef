/*
 * Turns a system IntentSender into an IntentSenderRequest and launches it through the held
 * launcher, whose owner receives the resulting ActivityResult.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.IntentSender
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

internal class OutputFolderScreenOutputFolderScreenClosure8x1(private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) : Function1<IntentSender, Unit> {
    override fun invoke(it: IntentSender) {
        // Built with only the sender, so the request has no fill-in intent or flag changes.
        launcher.launch(
            IntentSenderRequest.Builder(it).build(),
        )
    }
}
