/*
 * Click handler for one track row: it toggles playback if that row's item is already current,
 * otherwise it moves the player to that row and sets the shared seek state to the track's start.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

class CombineScreenCombineClosure2x1x1x2x1x1(
	private val audio: Music,
	private val exoPlayer: ExoPlayer,
	private val index: Int,
	private val audioDurations: List<Long>,
	private val audioSeekPlayDelegate: MutableFloatState
): () -> Unit {
	override operator fun invoke() {
		// Rows match player items by the row id as text.
		if (audio.rowId.toString() == exoPlayer.currentMediaItem?.mediaId) {
			// Already the current item: just toggle playback
			exoPlayer.dispatchPlayPause()
		}
		else {
			exoPlayer.pause()
			exoPlayer.seekToDefaultPosition(index)
			exoPlayer.dispatchPlayPause()
			// Index 1 with durations [4000, 6000] sets 4000f.
			audioSeekPlayDelegate.floatValue = audioDurations.subList(0, index).sum().toFloat()
		}
	}
}
