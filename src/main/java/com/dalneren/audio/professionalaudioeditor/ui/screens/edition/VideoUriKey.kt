/*
 * Uses a video's URI as its lazy-list key; the index is ignored.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

internal object VideoUriKey : Function2<Int, Video, Any> {
    override fun invoke(index: Int, i: Video): Any = i.uri
}
