/*
 * Seeks the current item to the given float position only if the interaction flag captured at
 * construction is true; otherwise calls do nothing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class AudioComponentsAudioPlayBoxClosure9x1x1x1(
    private val isInteracting: Boolean,
    private val exoPlayer: ExoPlayer,
    private val audioProgress: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        if (isInteracting) {
            exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, value.toLong())
            // Progress state is written only while paused.
            if (!exoPlayer.isPlaying) audioProgress.floatValue = value
        }
    }
}
