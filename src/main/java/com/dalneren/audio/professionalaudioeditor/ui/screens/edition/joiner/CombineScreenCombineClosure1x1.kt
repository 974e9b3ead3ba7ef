/*
 * Sets the shared seek state to where the player's current item starts on the joined timeline; the
 * scope argument goes unused.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

class CombineScreenCombineClosure1x1(
	private val audioDurations: List<Long>,
	private val exoPlayer: ExoPlayer,
	private val audioSeekPlayDelegate: MutableFloatState
): suspend (CoroutineScope) -> Unit {
	/**
	 * Durations [3000, 5000, 2000] at current index 2 give 8000f.
	 */
	override suspend operator fun invoke(scope: CoroutineScope) {
		// Seek position = total duration of all items before the current one
		audioSeekPlayDelegate.floatValue =
			audioDurations.subList(0, exoPlayer.currentMediaItemIndex).sum().toFloat()
	}
}
