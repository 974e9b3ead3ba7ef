/*
 * Cleanup run when a DisposableEffect leaves composition: detaches the given listener from the
 * player, then releases the player.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class AudioComponentsDisposableEffectPlayInvokeInlinedOnDisposeClosure1x1(
    private val exoPlayer: ExoPlayer,
    private val listener: Player.Listener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        // A released player cannot be used again.
        exoPlayer.release()
    }
}
