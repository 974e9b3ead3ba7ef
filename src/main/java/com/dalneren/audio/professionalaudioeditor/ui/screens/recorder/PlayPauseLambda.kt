/*
 * Turns play/pause for one ExoPlayer into a no-argument callback that passes the player to the
 * shared utility on each call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

internal class PlayPauseLambda(
    private val exoPlayer: ExoPlayer
) : () -> Unit {
  override operator fun invoke() {
    exoPlayer.dispatchPlayPause()
  }
}
