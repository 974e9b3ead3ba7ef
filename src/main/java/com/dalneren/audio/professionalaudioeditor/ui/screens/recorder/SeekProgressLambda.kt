/*
 * Seeks playback to a position given as a float, and keeps the waveform cursor, the progress state
 * and the ExoPlayer in step.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew

internal class SeekProgressLambda(
    private val exoPlayer: ExoPlayer,
    private val waveformViewDelegate: MutableState<WaveformViewNew?>,
    private val audioPlayProgressDelegate: MutableLongState
) : kotlin.jvm.functions.Function1<kotlin.Float, kotlin.Unit> {
  override operator fun invoke(positionFloat: Float) {
    // toLong truncates toward zero, so 1234.9f becomes 1234 ms.
    val position = positionFloat.toLong()
    // Skipped while no waveform view is held.
    waveformViewDelegate.value?.setPlayback(position)
    audioPlayProgressDelegate.longValue = position
    exoPlayer.seekTo(position)
  }
}
