/*
 * Holds a slider's drag flag and position as one immutable value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

data class DraggState(
    val isSliderDragging: Boolean = false,
    val currentPosition: Float = 0f
)
