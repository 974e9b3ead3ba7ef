package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

// Item key for the sounds list: the sound's id.
internal object OnlineSoundsListComponentsSoundsListClosure1x1 : (Sound) -> Any {
    override fun invoke(
        p1: Sound
    ): Any {
        return (p1).id
    }
}
