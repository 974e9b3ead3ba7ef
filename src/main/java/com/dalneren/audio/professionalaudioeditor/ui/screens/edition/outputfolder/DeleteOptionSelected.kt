/*
 * Handles a delete request for one Music item: it raises the flag that shows the delete dialog and
 * records that item as the current option audio.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.Music

internal class DeleteOptionSelected(
    private val showDeleteDialog: MutableState<Boolean>,
    private val currentOptionAudio: MutableState<Music?>
) : Function1<Music, Unit> {
    override fun invoke(it: Music) {
        this.showDeleteDialog.value = true
        this.currentOptionAudio.value = it
    }
}
