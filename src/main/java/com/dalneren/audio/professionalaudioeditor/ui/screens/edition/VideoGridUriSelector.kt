/*
 * Returns a video's uri as its grid item key and ignores the index argument.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

object VideoGridUriSelector: (Int, Video) -> Any {
    override fun invoke(index: Int, item: Video): Any {
        return item.uri
    }
}
