/*
 * Polling loop that copies the player's position into a progress state while the shared playing
 * flag is set. It also enforces the trimmed end. The player listener can update that flag, and the
 * loop stops only once the flag reads false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class VideoToAudioScreenVideoToAudioConversonClosure5x1(
    private val isPlayingState: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val videoTimeDataState: MutableState<AudioTimeData>,
    private val videoProgressState: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Track progress while playing; once past the trimmed end, pause and rewind to its start.
        while (isPlayingState.value) {
            // Player access switches to the main dispatcher because ExoPlayer is meant to be used
            // from the thread it runs on.
            withContext(Dispatchers.Main) {
                // With endMillis at 30000, a position of 29950 updates the progress. A position of
                // 30050 pauses the player and seeks back to startMillis.
                if (exoPlayer.currentPosition.toFloat() <= videoTimeDataState.value.endMillis) {
                    videoProgressState.floatValue = exoPlayer.currentPosition.toFloat()
                } else {
                    exoPlayer.pause()
                    exoPlayer.seekTo(videoTimeDataState.value.startMillis)
                }
            }
            // The flag is checked again only after each 100 ms wait, so a stop can take up to one
            // interval to be noticed.
            delay(100L)
        }
    }
}
