/*
 * Binds one sound to the retry callback, giving a no-argument handler for that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal class SoundRetryAction(
    private val onRetry: (Sound) -> Unit,
    private val sound: Sound
) : () -> Unit {
    override fun invoke() {
        onRetry(sound)
    }
}
