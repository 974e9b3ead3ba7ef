/*
 * Wraps one action as a reusable no-argument function object that clears the view model's cached
 * audio amplitudes each time it is invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class CutRingtoneScreenCutRingtoneScreenClosure5x2x3(
    private val audioViewModel: AppViewModel
) : () -> Unit {
    override fun invoke() {
        audioViewModel.clearCacheAudioAmplitudes()
    }
}
