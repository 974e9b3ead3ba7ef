/*
 * Compose effect result that, on dispose, detaches the given listener and then releases the
 * player, so the player cannot be reused afterwards.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.util.ExoPlayListener

class ExoPlayerDisposer(val exoPlayer: ExoPlayer, val listener: ExoPlayListener): DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
