/*
 * Bridges waveform seek gestures to playback: each seek moves the player to the given millisecond
 * time and writes that same time into the shared progress state, so both stay aligned.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew

internal class AudioRecorderSeekListener(
    private val exoPlayer: ExoPlayer,
    private val audioPlayProgress: MutableLongState
) : WaveformViewNew.OnSeekListener {

    override fun onSeeking(
        position: Int,
        millis: Long
    ) {
        exoPlayer.seekTo(millis)
        audioPlayProgress.longValue = millis
    }
}
