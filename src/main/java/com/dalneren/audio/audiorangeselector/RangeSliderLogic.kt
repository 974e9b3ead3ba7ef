package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Picks the interaction source of the thumb being dragged and moves a captured thumb onto the
 * press position.
 */
internal class RangeSliderLogic(
    val startInteractionSource: MutableInteractionSource,
    val endInteractionSource: MutableInteractionSource,
    val rawOffsetStart: State<Float>,
    val rawOffsetEnd: State<Float>,
    val onDrag: State<(Boolean, Float) -> Unit>,
) {
    fun activeInteraction(draggingStart: Boolean): MutableInteractionSource =
        if (draggingStart) startInteractionSource else endInteractionSource

    /** Drags the chosen thumb to [posX] and emits [interaction] on its source. */
    fun captureThumb(draggingStart: Boolean, posX: Float, interaction: Interaction, scope: CoroutineScope) {
        onDrag.value.invoke(draggingStart, posX - if (draggingStart) rawOffsetStart.value else rawOffsetEnd.value)
        scope.launch { activeInteraction(draggingStart).emit(interaction) }
    }

    suspend fun endInteraction(draggingStart: Boolean, interaction: Interaction) {
        activeInteraction(draggingStart).emit(interaction)
    }
}
