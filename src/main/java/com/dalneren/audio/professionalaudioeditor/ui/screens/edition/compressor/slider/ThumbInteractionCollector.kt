/*
 * Adapts a MutableInteractionSource into a suspend block that mirrors its ongoing press and drag
 * interactions into a shared snapshot list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/** [CoroutineScope] function that collects [MutableInteractionSource] */
internal class ThumbInteractionCollector(
    private val interactionSource: MutableInteractionSource,
    private val interactions: SnapshotStateList<Interaction>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used. collect suspends for as long as the interactions flow keeps
     * running, so this call returns only when that flow ends or the calling coroutine is
     * cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        interactionSource.interactions.collect(InteractionListCollector(interactions))
    }
}
