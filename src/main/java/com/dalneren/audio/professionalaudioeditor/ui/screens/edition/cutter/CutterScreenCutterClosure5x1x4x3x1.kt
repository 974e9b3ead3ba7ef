/*
 * Waits 100 ms in the calling coroutine, then starts a separate main-thread coroutine in the given
 * scope that toggles play and pause on the player.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CutterScreenCutterClosure5x1x4x3x1(
    private val exoPlayer: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        scope.launch(Dispatchers.Main) { exoPlayer.dispatchPlayPause() }
    }
}
