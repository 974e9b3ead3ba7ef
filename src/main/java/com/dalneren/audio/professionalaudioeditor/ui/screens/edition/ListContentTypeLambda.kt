/*
 * Gives every list item the same null content type, so all rows count as one kind for reuse.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

class ListContentTypeLambda(
    private val items: List<Video>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // All items share the default content type
        items[index]
        return null
    }
}
