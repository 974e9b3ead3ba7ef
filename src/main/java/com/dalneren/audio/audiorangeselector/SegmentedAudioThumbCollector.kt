/*
 * Keeps a snapshot list of the interactions still in progress. A press or a drag start is added
 * when it begins. It is removed when its matching release, cancel or stop arrives, since each
 * ending event carries the object it closes.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentedAudioThumbCollector(
    private val interactions: SnapshotStateList<Interaction>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Other interaction kinds, such as hover or focus, match no branch and leave the list
        // unchanged; an ending event whose start is absent removes nothing.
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
