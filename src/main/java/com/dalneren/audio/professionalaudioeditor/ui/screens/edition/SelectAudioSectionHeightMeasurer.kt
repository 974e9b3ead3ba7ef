/*
 * Converts a layout's measured pixel height to Dp through the given Density and stores it in a
 * shared MutableState on each invoke.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private class SelectAudioSectionHeightMeasurer(
    private val localDensity: Density,
    private val selectionSectionHeightDp: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // For example, at density 2.0 a height of 300 px is stored as 150.dp.
        selectionSectionHeightDp.value =
            with(localDensity) { coordinates.size.height.toDp() }
    }
}
