/*
 * Keeps a snapshot list of the press and drag gestures that are still in progress, fed from a
 * stream of Interaction events. Each start event is appended to the list. Each matching end or
 * cancel removes the start object it refers to, so the list holds only gestures that have begun
 * and not yet ended, and Compose readers recompose when it changes.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector

/** [FlowCollector] that adds to and removes from [interactions] based on which [Interaction] is emitted. */
internal class InteractionListCollector(
    private val interactions: SnapshotStateList<Interaction>
) : FlowCollector<Interaction> {
    /**
     * Release and Cancel carry the original Press, and Stop and Cancel carry the original Start,
     * so removal finds the same object that was added. Any other Interaction type, such as focus
     * or hover, matches no branch and is ignored.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> interactions.add(value)
            is PressInteraction.Release -> interactions.remove(value.press)
            is PressInteraction.Cancel -> interactions.remove(value.press)
            is DragInteraction.Start -> interactions.add(value)
            is DragInteraction.Stop -> interactions.remove(value.start)
            is DragInteraction.Cancel -> interactions.remove(value.start)
        }
    }
}
