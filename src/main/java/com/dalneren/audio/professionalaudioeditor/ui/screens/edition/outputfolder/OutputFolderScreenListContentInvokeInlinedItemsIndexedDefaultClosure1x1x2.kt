/*
 * Supplies the lazy-list content type for each index of items, returning null for every valid
 * index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import com.dalneren.audio.professionalaudioeditor.data.Music

class OutputFolderScreenListContentInvokeInlinedItemsIndexedDefaultClosure1x1x2(
    private val items: List<Music>,
) : ((Int) -> Any?) {
    // Items have no distinct content type.
    override fun invoke(index: Int): Any? {
        // The result is discarded, but the read still throws for an index outside the list.
        items[index]
        return null
    }
}
