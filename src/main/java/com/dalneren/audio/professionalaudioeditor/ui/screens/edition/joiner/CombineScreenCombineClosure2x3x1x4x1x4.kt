/*
 * Skips the player to the next media item, then moves the combined seek position to where that
 * item starts.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class CombineScreenCombineClosure2x3x1x4x1x4(
	private val exoPlayer: ExoPlayer,
	private val audioDurations: List<Long>,
	private val audioSeekPlay: MutableFloatState
) : Function0<Unit>
{
	override fun invoke()
	{
		// The seek must come first, so that currentMediaItemIndex already points at the new item
		// when the offset is summed.
		exoPlayer.seekToNext()
		// The offset is the sum of all earlier items' durations; with durations [3000, 5000, 2000]
		// and new index 2 it becomes 8000.
		audioSeekPlay.floatValue = audioDurations.subList(
			0,
			exoPlayer.currentMediaItemIndex
		).sum().toFloat()
	}
}
