/*
 * Clears the search field by passing an empty string to onQueryChange.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal class SearchContentSearchContentClosure3x1x1(
    private val onQueryChange: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onQueryChange("")
    }
}
