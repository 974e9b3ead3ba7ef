/*
 * Polls the player position into the progress state from a coroutine, using a playing flag fixed
 * at construction.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Keeps copying the player position into the progress state until the coroutine is cancelled.
internal class AudioComponentsAudioPlayBoxClosure4x1(
    private val isPlaying: Boolean,
    private val exoPlayer: ExoPlayer,
    private val audioProgress: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A false flag skips the loop entirely, since the copied value cannot change here.
        while (isPlaying) {
            // Each read and write runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                audioProgress.floatValue = exoPlayer.currentPosition.toFloat()
            }
        }
    }
}
