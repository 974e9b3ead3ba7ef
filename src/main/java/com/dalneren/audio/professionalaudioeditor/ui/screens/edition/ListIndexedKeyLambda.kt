/*
 * Turns an index-and-video key function into an index-only key by fetching items[index]. The index
 * must be within range.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

class ListIndexedKeyLambda(
    private val key: (Int, Video) -> Any,
    private val items: List<Video>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
