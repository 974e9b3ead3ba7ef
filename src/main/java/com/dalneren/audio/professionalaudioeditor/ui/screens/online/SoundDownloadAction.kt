/*
 * Binds one sound to the download callback, giving a no-argument handler for that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal class SoundDownloadAction(
    private val onDownload: (Sound) -> Unit,
    private val sound: Sound
) : () -> Unit {
    override fun invoke() {
        onDownload(sound)
    }
}
