/*
 * Click handler for one dropdown entry: it reports the entry's index and text to onItemSelected,
 * then closes the menu by clearing the shared isExpanded state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableState

internal class SpinnerSpinnerClosure2x1x3x1x2x1(
    private val onItemSelected: (position: Int, itemAtPosition: String) -> Unit,
    private val index: Int,
    private val element: String,
    private val isExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onItemSelected.invoke(
            index,
            element,
        )
        // Cleared only after the callback returns, so if onItemSelected throws, the menu stays
        // open.
        isExpanded.value = false
    }
}
