/*
 * Starts a coroutine that copies the player's current position into the waveform cursor and
 * audioPlayProgress for as long as isRecordingPlaying stays true. The flag must already be true
 * when this is called, or the loop exits at once. Setting it false ends the loop after the current
 * pass.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun launchPlaybackLauncher(
	scope: CoroutineScope,
	isRecordingPlaying: MutableState<Boolean>,
	exoPlayer: ExoPlayer,
	waveformView: MutableState<WaveformViewNew>,
	audioPlayProgress: MutableLongState
) {
	scope.launch(Dispatchers.IO) {
		// Keeps the waveform cursor and progress in sync with the player while playback runs
		while (isRecordingPlaying.value) {
			// Each pass switches to the main thread to read the player and write Compose state,
			// then returns to IO for the next check.
			withContext(Dispatchers.Main) {
				waveformView.value?.setPlayback(exoPlayer.currentPosition)
				audioPlayProgress.longValue = exoPlayer.currentPosition
			}
		}
	}
}
