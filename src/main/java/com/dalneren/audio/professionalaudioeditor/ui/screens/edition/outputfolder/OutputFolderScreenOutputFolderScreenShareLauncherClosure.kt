/*
 * Accepts the share activity's result and does nothing with it, so a cancelled or completed share
 * leads to no follow-up step.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.activity.result.ActivityResult

internal object OutputFolderScreenOutputFolderScreenShareLauncherClosure : Function1<ActivityResult, Unit> {
    override fun invoke(result: ActivityResult) {
        // The share result is intentionally ignored.
    }
}
