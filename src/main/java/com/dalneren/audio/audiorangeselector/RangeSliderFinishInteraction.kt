/*
 * Emits a finishing drag interaction into whatever RangeSliderLogic.activeInteraction returns for
 * the start or end thumb, chosen by draggingStart.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.interaction.DragInteraction

internal class RangeSliderFinishInteraction(
    private val rangeSliderLogic: RangeSliderLogic,
    private val draggingStart: Boolean,
    private val finishInteraction: DragInteraction,
) {
    suspend fun run() {
        rangeSliderLogic
            .activeInteraction(draggingStart)
            .emit(finishInteraction)
    }
}
