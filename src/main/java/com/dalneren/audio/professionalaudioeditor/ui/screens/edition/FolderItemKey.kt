/*
 * Folder counterpart of VideoItemKey: turns an (index, folder) key function into an index-only one
 * by reading items at that index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.SongFolder

internal class FolderItemKey(
    private val key: Function2<Int, SongFolder, Any>,
    private val items: List<SongFolder>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
