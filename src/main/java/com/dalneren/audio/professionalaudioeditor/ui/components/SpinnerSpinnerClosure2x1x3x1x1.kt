/*
 * Builds, for one dropdown entry, a composable lambda that draws the element with
 * selectedItemFactory when its index is in selectedItemIndices, and otherwise with
 * dropdownItemFactory. Either factory gets the index, the text and a plain Modifier.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.collections.immutable.ImmutableList

// Draws one dropdown entry, using the selected-item factory when its index is among the selected ones.
internal fun SpinnerSpinnerClosure2x1x3x1x1(
    index: Int,
    selectedItemIndices: ImmutableList<Int>,
    selectedItemFactory: @Composable (Int, String, Modifier) -> Unit,
    element: String,
    dropdownItemFactory: @Composable (Int, String, Modifier) -> Unit,
): @Composable () -> Unit = {
        if (selectedItemIndices.contains(index)) {
            // Several indices may be listed, so more than one entry can take this branch.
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
