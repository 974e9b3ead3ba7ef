/*
 * Tracks which trim handle is being dragged, if any, capturing the track's position, the opposite
 * trim bound and the duration when the drag began.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

sealed class TrimHandleDrag {
    object None : TrimHandleDrag()
    data class Start(
        val currentPosition: Float,
        val currentTrimStart: Float,
        val trimEnd: Float,
        val duration: Float
    ) : TrimHandleDrag()

    data class End(
        val currentPosition: Float,
        val currentTrimEnd: Float,
        val trimStart: Float,
        val duration: Float
    ) : TrimHandleDrag()
}
