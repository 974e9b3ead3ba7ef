package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Music

/**
 * Returns the URI of the given music, ignoring its index.
 */
internal object SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x1x1x1 : (Int, Music) -> Any {
    override fun invoke(index: Int, music: Music): Any {
        return music.uri
    }
}
