/*
 * Suspend effect body that starts a background polling job and returns at once. While the playing
 * flag stays true, the job pushes the player's current position into both the waveform view and
 * the progress state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// --- LaunchedEffect: polling playback + aggiornamento progress ---
internal class EqualizerPlaybackEffect(
    private val scope: CoroutineScope,
    private val isAudioPlaying: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val waveformView: MutableState<WaveformViewNew?>,
    private val audioPlayProgress: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    // The polling job runs in the captured screen scope, not in the effect's own scope
    override suspend fun invoke(effectScope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // The flag is read again at the start of each pass, so the loop ends on the first pass
            // after it turns false; if it is already false when the job starts, nothing runs.
            while (isAudioPlaying.value) {
                // Each update hops to the main thread, because the player and the view are
                // accessed from there rather than from the IO thread the job runs on.
                withContext(Dispatchers.Main) {
                    // If no waveform view is attached yet, the safe call skips it and only the
                    // progress state is updated.
                    waveformView.value?.setPlayback(exoPlayer.currentPosition)
                    audioPlayProgress.longValue = exoPlayer.currentPosition
                }
            }
        }
    }
}
