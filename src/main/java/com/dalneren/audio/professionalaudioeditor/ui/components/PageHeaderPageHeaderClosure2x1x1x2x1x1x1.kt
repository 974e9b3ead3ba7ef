/*
 * Stores a layout's pixel width in a shared MutableIntState. Each call overwrites the previous
 * value, so the last measured layout wins.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

// Records the measured width of a page tab
internal class PageHeaderPageHeaderClosure2x1x1x2x1x1x1(
    private val widthButton: MutableIntState
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        widthButton.intValue = coordinates.size.width
    }
}
