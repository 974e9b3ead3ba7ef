/*
 * A layout callback that writes a node's measured width into shared state as Dp, so composables
 * reading that state recompose.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class AudioSelectionPanelPageHeaderColumnClosure1x1x1x1(
    private val density: Density,
    private val textWidth: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val sizePx = coordinates.size.width
        // The width is in whole pixels, so 300 px at density 2.0 becomes 150.dp.
        textWidth.value = with(density) { sizePx.toDp() }
    }
}
