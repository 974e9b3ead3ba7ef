/*
 * Moves playback ahead by a fixed step, never past the player's duration, then shows the new
 * position in the waveform view and the progress state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import kotlin.math.min

internal class FastForwardLambda(
    private val exoPlayer: ExoPlayer,
    private val waveformViewDelegate: MutableState<WaveformViewNew?>,
    private val audioPlayProgressDelegate: MutableLongState
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  override operator fun invoke() {
    // Jump ahead three seconds, not past the end
    val newProgress = min(exoPlayer.currentPosition + 3 * 1000, exoPlayer.duration)
    // Example: at 9000 ms with a 10000 ms duration, the sum 12000 is capped to 10000.
    exoPlayer.seekTo(newProgress)
    waveformViewDelegate.value?.setPlayback(newProgress)
    audioPlayProgressDelegate.longValue = newProgress
  }
}
