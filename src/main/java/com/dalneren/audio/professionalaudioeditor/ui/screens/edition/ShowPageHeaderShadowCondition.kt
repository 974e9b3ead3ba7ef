/*
 * Checks whether the first visible item starts exactly at the top edge. It reads the grid state on
 * the All page in grid format, and the list state otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

internal class ShowPageHeaderShadowCondition(
    private val gridStateAudios: LazyGridState,
    private val currentListState: LazyListState,
    private val listFormat: MutableState<ListFormat>,
    private val selectedPage: MutableState<AudioSelectionPage>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (listFormat.value == ListFormat.Grid && selectedPage.value == AudioSelectionPage.All) {
            // Only the offset is checked, not the index, so item 5 sitting flush at the top also
            // gives true. Any partial scroll into an item gives false.
            gridStateAudios.firstVisibleItemScrollOffset <= 0
        } else {
            currentListState.firstVisibleItemScrollOffset <= 0
        }
    }
}
