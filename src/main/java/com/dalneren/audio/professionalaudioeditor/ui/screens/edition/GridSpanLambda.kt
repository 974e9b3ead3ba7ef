/*
 * Turns a span function that also needs the item into the two-argument span form a lazy grid
 * expects, by looking up the video at index in items.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.dalneren.audio.professionalaudioeditor.data.Video

class GridSpanLambda(
    private val span: (LazyGridItemSpanScope, Int, Video) -> GridItemSpan,
    private val items: List<Video>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(lazyGridItemSpanScope, index, items[index])
    }
}
