/*
 * Supplies one shared callback for an activity-result launcher, so a launch through it has no
 * follow-up work.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.activity.result.ActivityResult

internal object AudioResultScreenAudioResultScreenLauncherIntentClosure : (ActivityResult) -> Unit {
    // The activity result is ignored
    override fun invoke(result: ActivityResult) {
    }
}
