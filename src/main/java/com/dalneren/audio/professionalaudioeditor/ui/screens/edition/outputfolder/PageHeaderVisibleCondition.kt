/*
 * Returns true while the first visible item index is 0 or 1; a null list state counts as index 0,
 * so it gives true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.lazy.LazyListState

internal class PageHeaderVisibleCondition(
    private val currentListState: LazyListState?
) : () -> Boolean {
    override fun invoke(): Boolean {
        val index = currentListState?.firstVisibleItemIndex ?: 0
        return index <= 1
    }
}
