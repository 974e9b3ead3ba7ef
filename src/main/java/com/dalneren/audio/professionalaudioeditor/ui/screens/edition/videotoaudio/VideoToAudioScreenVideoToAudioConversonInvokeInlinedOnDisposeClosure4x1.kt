/*
 * Cleanup for the effect that owns the player. When the effect leaves composition, it detaches the
 * listener and then releases the player.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class VideoToAudioScreenVideoToAudioConversonInvokeInlinedOnDisposeClosure4x1(
    private val exoPlayer: ExoPlayer,
    private val listener: VideoToAudioScreenVideoToAudioConversonListenerClosure4x1,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        // Release comes last because the player cannot be used after it.
        exoPlayer.release()
    }
}
