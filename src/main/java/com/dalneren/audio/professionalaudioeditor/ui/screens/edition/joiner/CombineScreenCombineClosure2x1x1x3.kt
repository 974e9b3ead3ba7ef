/*
 * Draws an empty Spacer sized from saveButtonHeightDp. Reading .value makes it recompose when that
 * state changes, and animateContentSize animates each size change instead of snapping to it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun CombineScreenCombineClosure2x1x1x3(
    saveButtonHeightDp: MutableState<Dp>
) {
    // Leaves room at the end of the list for the save button
    val size =
        Modifier.Companion.size(saveButtonHeightDp.value)
    val animateContentSize =
        size.animateContentSize()
    Spacer(animateContentSize)
}
