/*
 * Callback that hands each sound it receives to the remote player view model's playSound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x5(
    private val playerViewModel: RemoteAudioPlayerViewModel
) : (Sound) -> Unit {
    override fun invoke(it: Sound) {
        playerViewModel.playSound(it)
    }
}
