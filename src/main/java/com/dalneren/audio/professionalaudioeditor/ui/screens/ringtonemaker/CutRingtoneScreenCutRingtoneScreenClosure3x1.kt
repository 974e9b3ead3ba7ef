/*
 * A suspend effect body that asks the shared view model to load amplitudes for the selected audio.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

internal class CutRingtoneScreenCutRingtoneScreenClosure3x1(
    private val audioViewModel: AppViewModel,
    private val selectedAudio: State<Music?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read when the effect runs, and a null value is passed on unchanged.
        audioViewModel.loadAudioAmplitudes(selectedAudio.value)
    }
}
