/*
 * Binds one sound to the cancel callback, giving a no-argument handler for that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal class SoundCancelAction(
    private val onCancel: (Sound) -> Unit,
    private val sound: Sound
) : () -> Unit {
    override fun invoke() {
        onCancel(sound)
    }
}
