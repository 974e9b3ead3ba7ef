/*
 * Binds one sound to the click callback, giving a no-argument handler for that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal class SoundClickAction(
    private val onClick: (Sound) -> Unit,
    private val sound: Sound
): () -> Unit {
    override fun invoke() {
        onClick(sound)
    }
}
