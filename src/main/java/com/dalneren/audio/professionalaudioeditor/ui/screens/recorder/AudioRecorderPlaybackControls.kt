/*
 * Draws the playback area for a recording: a divider, a seek slider and a centred row of three
 * outlined buttons (jump to start, play/pause, jump to end). Every seek writes the same position
 * to three places in turn: the ExoPlayer, the shared audioPlayProgress state and the waveform
 * view. This keeps the slider, the player and the waveform aligned. The play/pause button only
 * drives the player. Its icon is chosen from isRecordingPlaying, which this code reads but never
 * writes, so the caller must update that state for the icon to change.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew

import kotlin.math.max

/**
 * All parameters are state holders owned by the caller. Reading them while composing makes this
 * composable recompose when they change, and writing them from the click and drag handlers is how
 * it reports seeks back to the rest of the screen.
 */
@Composable
internal fun AudioRecorderPlaybackControls(
    exoPlayer: ExoPlayer,
    audioPlayProgress: MutableLongState,
    fileOutputDuration: MutableLongState,
    waveformView: MutableState<WaveformViewNew?>,
    playPauseButtonSize: State<Dp>,
    isRecordingPlaying: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // In the slider below, the dragged float is cut to whole milliseconds before seeking.
        // ExoPlayer reports an unknown duration as a negative constant, so taking the larger value
        // still gives a usable range: unknown player duration and a 5000 ms file give 0..5000. The
        // waveform is sent the player's currentPosition, not seekTime.
        HorizontalDivider()
        // The range covers whichever is longer: the player's duration or the recorded file's duration
        Slider(
            value = audioPlayProgress.longValue.toFloat(),
            valueRange = 0F..(max(exoPlayer.duration, fileOutputDuration.longValue).toFloat()),
            onValueChange = {
                val seekTime = it.toLong()
                exoPlayer.seekTo(seekTime)
                audioPlayProgress.longValue = seekTime
                waveformView.value?.updateAudioProgress(exoPlayer.currentPosition)
            },
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 16.dp
                )
                .requiredHeight(48.dp)
        )
        // The side buttons are 12 dp smaller than the central play/pause button, and spacedBy puts
        // 24 dp between all three.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Jumping to the start resets the player, the progress state and the waveform to 0, in
            // that order.
            OutlinedIconButton(
                onClick = {
                    exoPlayer.seekTo(0)
                    audioPlayProgress.longValue = 0
                    waveformView.value?.updateAudioProgress(0)
                },
                modifier = Modifier
                    .size(playPauseButtonSize.value - 12.dp),
                colors = IconButtonDefaults.outlinedIconButtonColors(
                    contentColor = MaterialTheme.colorScheme.tertiary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary),
                content = {
                    Icon(Icons.Default.SkipPrevious, null)
                }
            )
            // The action depends on the player's own state at the moment of the click, not on
            // isRecordingPlaying. The icon and the action therefore follow different sources.
            OutlinedIconButton(
                onClick = PlayPauseLambda(exoPlayer),
                modifier = Modifier
                    .size(playPauseButtonSize.value),
                colors = IconButtonDefaults.outlinedIconButtonColors(
                    contentColor = MaterialTheme.colorScheme.background,
                    containerColor = MaterialTheme.colorScheme.tertiary
                ),
                content = {
                    if(isRecordingPlaying.value) {
                        // The Pause icon is shown while the caller marks the recording as playing.
                        Icon(Icons.Default.Pause, null)
                    } else {
                        Icon(Icons.Default.PlayArrow, null)
                    }
                }
            )
            // Jumping to the end uses the player's own duration, or the file's duration while the
            // player's is unknown, not the larger of the two durations that the slider's range uses.
            OutlinedIconButton(
                onClick = {
                    val endPosition = exoPlayer.duration.takeIf { it >= 0 } ?: fileOutputDuration.longValue
                    exoPlayer.seekTo(endPosition)
                    audioPlayProgress.longValue = endPosition
                    waveformView.value?.updateAudioProgress(endPosition)
                },
                modifier = Modifier
                    .size(playPauseButtonSize.value - 12.dp),
                colors = IconButtonDefaults.outlinedIconButtonColors(
                    contentColor = MaterialTheme.colorScheme.tertiary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary),
                content = {
                    Icon(Icons.Default.SkipNext, null)
                }
            )
        }
    }
}
