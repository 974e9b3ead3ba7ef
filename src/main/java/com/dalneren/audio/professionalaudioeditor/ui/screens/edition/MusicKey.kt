/*
 * Keys a Music item by its uri and ignores the index argument.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Music

object MusicKey : Function2<Int, Music, Any> {
    override fun invoke(index: Int, music: Music) = music.uri
}
