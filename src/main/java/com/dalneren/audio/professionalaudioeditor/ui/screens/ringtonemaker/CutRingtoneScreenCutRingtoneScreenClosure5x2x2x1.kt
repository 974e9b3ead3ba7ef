/*
 * Marks the cut finished and then applies the audio to the contact ringtone with the captured
 * selection type.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

internal class CutRingtoneScreenCutRingtoneScreenClosure5x2x2x1(
    private val viewModel: RingtoneMakerViewModel,
    private val audio: Music,
    private val selectionType: Int?,
    private val isFinishedCut: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The flag is set before the update call, which is the reverse of the result callback's
        // order.
        isFinishedCut.value = true
        viewModel.updateRingtoneContact(audio, selectionType)
    }
}
