/*
 * Key function for sound list items that ignores the index and returns the sound's id.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal object SubsectionContentSoundListClosure1x1 : (Int, Sound) -> Any {
    override fun invoke(index: Int, sound: Sound): Any = sound.id
}
