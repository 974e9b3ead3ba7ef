/*
 * Stores the save button's measured height in shared state each time layout coordinates arrive,
 * converting pixels to dp with the current density.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class SaveButtonHeightLambda(
    private val localDensity: Density,
    private val saveButtonHeightDpDelegate: MutableState<Dp>
) : kotlin.jvm.functions.Function1<androidx.compose.ui.layout.LayoutCoordinates, kotlin.Unit> {
  /**
   * Example: a height of 120 px at density 3 gives 40 dp, which is stored as 56 dp.
   */
  override operator fun invoke(coords: LayoutCoordinates) {
    // Measured button height plus a 16dp margin
    saveButtonHeightDpDelegate.value = with(localDensity) { coords.size.height.toDp() + 16.dp }
  }
}
