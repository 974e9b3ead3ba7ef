/*
 * Gives every folder row a null content type, so all rows share one kind; the index lookup still
 * fails when out of range.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.SongFolder

internal class FolderItemContentType(
    private val items: List<SongFolder>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // All items share the default content type
        items[index]
        return null
    }
}
