/*
 * Plays or pauses one audio entry, first switching the player to that entry's index from the start
 * when another item is current.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

internal class AudioComponentsAudioPlayBoxClosure3x1x1x2(
    private val audio: Music,
    private val exoPlayer: ExoPlayer,
    private val audioIndex: Int,
) : () -> Unit {
    override fun invoke() {
        // A null current item never matches, so it takes the switching branch.
        if (audio.rowId.toString() == exoPlayer.currentMediaItem?.mediaId) {
            with(Utils) { exoPlayer.dispatchPlayPause() }
        } else {
            exoPlayer.pause()
            exoPlayer.seekTo(audioIndex, 0)
            with(Utils) { exoPlayer.dispatchPlayPause() }
        }
    }
}
