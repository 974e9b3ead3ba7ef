package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.collections.immutable.ImmutableList

// Draws one dropdown entry, using the selected-item factory when its index is among the selected ones.
internal class SpinnerSpinnerClosure2x1x3x1x1(
    private val index: Int,
    private val selectedItemIndices: ImmutableList<Int>,
    private val selectedItemFactory: @Composable (Int, String, Modifier) -> Unit,
    private val element: String,
    private val dropdownItemFactory: @Composable (Int, String, Modifier) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (selectedItemIndices.contains(index)) {
            selectedItemFactory.invoke(
                index,
                element,
                Modifier,
            )
        } else {
            dropdownItemFactory.invoke(
                index,
                element,
                Modifier,
            )
        }
    }
}
