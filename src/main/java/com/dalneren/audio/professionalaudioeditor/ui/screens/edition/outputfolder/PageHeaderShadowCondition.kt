/*
 * Returns true when the first visible item has no scroll offset; a null list state counts as
 * offset 0, which also gives true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.lazy.LazyListState

internal class PageHeaderShadowCondition(
    private val currentListState: LazyListState?
) : () -> Boolean {
    override fun invoke(): Boolean {
        val scrollOffset = currentListState?.firstVisibleItemScrollOffset ?: 0
        return scrollOffset <= 0
    }
}
