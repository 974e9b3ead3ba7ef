/*
 * Moves playback back by a fixed step, never before zero, then shows the new position in the
 * waveform view and the progress state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import kotlin.math.max

internal class RewindLambda(
    private val exoPlayer: ExoPlayer,
    private val waveformViewDelegate: MutableState<WaveformViewNew?>,
    private val audioPlayProgressDelegate: MutableLongState
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  override operator fun invoke() {
    // Jump back three seconds, not before the start
    val newProgress = max(0L, exoPlayer.currentPosition - 3 * 1000)
    // Example: from 10000 ms it lands on 7000; from 2000 ms, max turns -1000 into 0.
    exoPlayer.seekTo(newProgress)
    waveformViewDelegate.value?.setPlayback(newProgress)
    audioPlayProgressDelegate.longValue = newProgress
  }
}
