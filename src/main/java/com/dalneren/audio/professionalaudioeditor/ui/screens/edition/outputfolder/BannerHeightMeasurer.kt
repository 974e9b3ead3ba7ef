/*
 * Converts a laid-out element's pixel height into Dp, adds an 8 dp margin and writes the result
 * into shared state, as a (LayoutCoordinates) -> Unit callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class BannerHeightMeasurer(
    private val localDensity: Density,
    private val bannerHeightDp: MutableState<Dp>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        bannerHeightDp.value = with(localDensity) {
            // Example: a 120 px height at density 2.0 gives 60 dp, stored as 68 dp.
            coordinates.size.height.toDp() + 8.dp
        }
    }
}
