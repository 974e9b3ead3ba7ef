/*
 * Stores the measured save button height in dp plus 16 dp of spacing. At density 2.0, a 96 px
 * button gives 48 dp + 16 dp = 64 dp.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class EqualizerSaveButtonHeight(
    private val localDensity: Density,
    private val saveButtonHeightDp: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        saveButtonHeightDp.value = with(localDensity) { coordinates.size.height.toDp() } + 16.dp
    }
}
