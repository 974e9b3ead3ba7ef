/*
 * Toggles playback on the player through the Utils helper, with no check of which item is current.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.util.Utils

internal class AudioComponentsAudioPlayBoxClosure9x1x1x2(
    private val exoPlayer: ExoPlayer,
) : () -> Unit {
    override fun invoke() {
        with(Utils) { exoPlayer.dispatchPlayPause() }
    }
}
