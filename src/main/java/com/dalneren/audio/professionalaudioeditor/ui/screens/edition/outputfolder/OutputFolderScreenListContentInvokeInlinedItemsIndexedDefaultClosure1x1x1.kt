/*
 * Computes a lazy-list item key by passing both the index and the item at that index to key; an
 * index outside the list throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import com.dalneren.audio.professionalaudioeditor.data.Music

class OutputFolderScreenListContentInvokeInlinedItemsIndexedDefaultClosure1x1x1(
    private val key: ((Int, Music) -> Any),
    private val items: List<Music>,
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(index, items[index])
}
