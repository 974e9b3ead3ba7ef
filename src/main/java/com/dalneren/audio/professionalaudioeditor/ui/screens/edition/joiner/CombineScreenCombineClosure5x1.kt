/*
 * Runs a loop that, once per frame while isPlaying stays true, writes the position across all
 * joined clips into audioSeekPlay. That position is the summed durations of the clips before
 * selectedMediaItemIndex, plus the player's position inside the current clip. The scope argument
 * is not used.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameMillis
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Keeps the overall seek position in sync with the player while playing
internal class CombineScreenCombineClosure5x1(
	private val isPlaying: MutableState<Boolean>,
	private val audioDurations: List<Long>,
	private val exoPlayer: ExoPlayer,
	private val selectedMediaItemIndex: State<Int>,
	private val audioSeekPlay: MutableFloatState
) : suspend (CoroutineScope) -> Unit
{
	override suspend fun invoke(scope: CoroutineScope)
	{
		// The flag is checked once per pass, so the loop ends on the first frame after isPlaying
		// turns false.
		while (isPlaying.value)
		{
			withContext(context = Dispatchers.Main)
			{
				// With durations [3000, 5000], selected index 1 and currentPosition 1200, the
				// value is 8000 + 1200... rather 3000 + 1200 = 4200.
				audioSeekPlay.floatValue = audioDurations.subList(0, selectedMediaItemIndex.value).sum().toFloat() + exoPlayer.currentPosition
			}
			// Suspends until the next frame so the loop paces itself rather than spinning; this
			// needs a MonotonicFrameClock in the coroutine context.
			withFrameMillis { }
		}
	}
}
