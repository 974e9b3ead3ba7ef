package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class CombineScreenCombineClosure2x3x1x4x1x1(
    private val exoPlayer: ExoPlayer,
    private val audioDurations: List<Long>,
    private val audioSeekPlay: MutableFloatState
) : Function0<Unit> {

    override fun invoke() {
        this.exoPlayer.seekToPrevious()
        // Move the seek position to the start of the current media item
        audioSeekPlay.floatValue =
            audioDurations.subList(0, exoPlayer.currentMediaItemIndex).sum().toFloat()
    }
}
