/*
 * Content-type function for video rows that always returns null; the lookup still throws for an
 * index outside the list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

internal class VideoItemContentType(
    private val items: List<Video>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // All items share the default content type
        items[index]
        return null
    }
}
