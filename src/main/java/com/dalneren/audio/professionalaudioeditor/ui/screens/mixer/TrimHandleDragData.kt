/*
 * Holds the drag state of a trim handle in the mixer.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

data class TrimHandleDragData(
    val isDragging: Boolean = false,
    val position: Float = 0f,
    val initialPosition: Float = 0f
)
