/*
 * Returns a video's uri as its list item key and ignores the index argument.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

object VideoListUriSelector: (Int, Video) -> Any {
    override fun invoke(index: Int, item: Video): Any {
        return item.uri
    }
}
