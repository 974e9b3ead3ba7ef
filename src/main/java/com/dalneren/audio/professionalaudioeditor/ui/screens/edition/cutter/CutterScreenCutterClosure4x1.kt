/*
 * Polls the player in a loop while isPlayingState is true, moving to the main dispatcher on each
 * pass to read and control ExoPlayer there. Each pass copies the position into audioProgressState.
 * Once the position reaches or passes the range end, playback pauses, rewinds to the range start
 * and clears isPlayingState, which also ends the loop.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.cutter.FloatRangeSaveable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Tracks playback progress and stops playback once it leaves the selected range
internal class CutterScreenCutterClosure4x1(
    private val isPlayingState: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val sliderTimeRangeState: MutableState<FloatRangeSaveable>,
    private val audioProgressState: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop exits only once isPlayingState becomes false, whether it is cleared here or by
        // any other writer of that state.
        while (isPlayingState.value) {
            withContext(Dispatchers.Main) {
                if (exoPlayer.currentPosition <= sliderTimeRangeState.value.end) {
                    // Example: with end 30000 and position 30000, progress becomes 30000, which
                    // meets the check below and stops playback.
                    audioProgressState.floatValue = minOf(exoPlayer.currentPosition.toFloat(), sliderTimeRangeState.value.end)
                    if (audioProgressState.floatValue >= sliderTimeRangeState.value.end) {
                        exoPlayer.pause()
                        isPlayingState.value = false
                        exoPlayer.seekTo(sliderTimeRangeState.value.start.toLong())
                        // minOf caps progress at the start: with start 5000.5, seekTo(5000) leaves
                        // progress at no more than 5000.5.
                        audioProgressState.floatValue = minOf(exoPlayer.currentPosition.toFloat(), sliderTimeRangeState.value.start)
                    }
                } else {
                    // Handles a position already past the end, such as after the end was moved
                    // below it, with the same pause and rewind steps as above.
                    exoPlayer.pause()
                    isPlayingState.value = false
                    exoPlayer.seekTo(sliderTimeRangeState.value.start.toLong())
                    audioProgressState.floatValue = minOf(exoPlayer.currentPosition.toFloat(), sliderTimeRangeState.value.start)
                }
            }
        }
    }
}
