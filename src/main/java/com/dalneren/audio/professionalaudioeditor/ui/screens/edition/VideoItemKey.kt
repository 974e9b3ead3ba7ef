/*
 * Adapts an (index, video) key function to the index-only form a lazy list takes, by looking up
 * the video at that index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video

internal class VideoItemKey(
    private val key: Function2<Int, Video, Any>,
    private val items: List<Video>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
