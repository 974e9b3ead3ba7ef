package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

class ShowPageHeaderCondition(
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val selectedPageState: MutableState<AudioSelectionPage>,
): () -> Boolean {

    // The header stays visible while the list of the selected page is scrolled near its top
    override fun invoke(): Boolean{
        return if (selectedPageState.value == AudioSelectionPage.All) listStateAudios.firstVisibleItemIndex <= 1 else listStateFolders.firstVisibleItemIndex <= 1
    }




}

/*
 * Decides whether the page header should show, based on scroll position. On the All page in grid
 * format it reads the grid state, and otherwise the list state. It returns true while index 0 or 1
 * is the first visible item.
 */
internal class ShowGridPageHeaderCondition(
    private val gridStateAudios: LazyGridState,
    private val currentListState: LazyListState,
    private val listFormat: MutableState<ListFormat>,
    private val selectedPage: MutableState<AudioSelectionPage>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (listFormat.value == ListFormat.Grid && selectedPage.value == AudioSelectionPage.All) {
            // For example, if scrolling leaves item 2 topmost, this returns false.
            gridStateAudios.firstVisibleItemIndex <= 1
        } else {
            currentListState.firstVisibleItemIndex <= 1
        }
    }
}
