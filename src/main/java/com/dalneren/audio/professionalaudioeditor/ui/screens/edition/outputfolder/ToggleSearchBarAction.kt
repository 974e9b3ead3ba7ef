/*
 * Flips a shared search-bar visibility state each time it is invoked, used as a plain click
 * callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

internal class ToggleSearchBarAction(
    private val isOpenSearchBar: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isOpenSearchBar.value = !isOpenSearchBar.value
    }
}
