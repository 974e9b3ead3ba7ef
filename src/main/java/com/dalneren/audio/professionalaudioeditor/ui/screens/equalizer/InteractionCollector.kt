/*
 * Flow collector that keeps a snapshot list of press and drag interactions still in progress. Each
 * press or drag start is added to the list, and each release, stop or cancel removes the start it
 * refers to. Any other interaction type is ignored.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector

// --- LaunchedEffect: collect interazioni ---
internal class InteractionCollector(
    private val interactions: SnapshotStateList<Interaction>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Removal goes through the start object carried by the ending event. An end whose start
        // was never recorded leaves the list unchanged.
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
