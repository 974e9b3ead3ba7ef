/*
 * Handles a delivered cut result: a non-null track is handed with the stored selection type to the
 * ringtone view model, then the shared audio result is cleared and the cut is marked finished.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import timber.log.Timber

internal class CutRingtoneScreenCutRingtoneScreenClosure1x1(
    private val audioViewModel: AppViewModel,
    private val viewModel: RingtoneMakerViewModel,
    private val selectionType: Int?,
    private val isFinishedCut: MutableState<Boolean>,
) : (Music?) -> Unit {

    override fun invoke(it: Music?) {
        Timber.d("onSuccess")
        it?.let {
            viewModel.updateRingtoneContact(it, selectionType)
        }
        // These two writes run even when the result is null, so a missing track still ends the
        // cut.
        audioViewModel.audioResult.value = null
        isFinishedCut.value = true
    }
}
