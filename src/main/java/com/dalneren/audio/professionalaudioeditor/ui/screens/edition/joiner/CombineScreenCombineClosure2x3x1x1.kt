/*
 * Maps a position on the joined timeline to an ExoPlayer seek by walking the cumulative item
 * durations, and stores the raw position in audioSeekPlay.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class CombineScreenCombineClosure2x3x1x1(
    private val audioDurations: List<Long>,
    private val exoPlayer: ExoPlayer,
    private val audioSeekPlay: MutableFloatState
) : Function1<Float, Unit> {

    override fun invoke(position: Float) {
        audioSeekPlay.floatValue = position
        // Find the media item holding the position and the offset inside it
        val size =
            audioDurations.size
        var mediaItemIndex = 0
        var positionInItem = 0L
        var elapsed = 0L
        var index = 0
        // With durations [3000, 2000] and position 4000, the position passes 3000, then 4000 <=
        // 5000 selects item 1 at offset 1000. A position past every end, or an empty list, seeks
        // to item 0 at offset 0.
        while (index < size) {
            val end =
                audioDurations[index] + elapsed
            if (position <= end) {
                positionInItem = position.toLong() - elapsed
                mediaItemIndex = index
                break
            }
            index++
            elapsed = end
        }
        this.exoPlayer.seekTo(mediaItemIndex, positionInItem)
    }
}
