/*
 * Tears down the player when the effect leaves composition: the listener is detached, the player
 * is released, and then the cache-clearing callback runs.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class CutterScreenCutterInvokeInlinedOnDisposeClosure3x1(
    private val exoPlayer: ExoPlayer,
    private val listener: CutterScreenCutterListenerClosure3x1,
    private val onClearCache: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
        onClearCache()
    }
}
