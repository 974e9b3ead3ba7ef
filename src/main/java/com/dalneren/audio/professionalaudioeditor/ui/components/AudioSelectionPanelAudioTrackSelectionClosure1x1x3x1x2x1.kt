/*
 * Layout callback that writes the laid-out element's height into addMoreButtonHeight, converted
 * from pixels to Dp with the given density.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x2x1(
    private val density: Density,
    private val addMoreButtonHeight: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // For example, 96 px at density 2.0 stores 48.dp.
        addMoreButtonHeight.value = with(density) { it.size.height.toDp() }
    }
}
