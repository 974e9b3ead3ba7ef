package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

// Item key for the sounds list: the sound's id.
internal object OnlineSoundsListComponentsSoundsListClosure1x1 : (Sound) -> Any {
    override fun invoke(
        sound: Sound
    ): Any {
        return sound.id
    }
}
