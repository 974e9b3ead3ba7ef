/*
 * Draws the play/pause icon from a shared Boolean state: the pause drawable and label while a
 * recording plays, and the play drawable and label otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

internal class PlayPauseIcon(
    private val isRecordingPlayingDelegate: MutableState<Boolean>
) {
  @Composable
  operator fun invoke() {
    // The icon reads the state here, so it recomposes whenever the flag changes.
    Icon(
      painter = painterResource(
        if (isRecordingPlayingDelegate.value) R.drawable.ic_song_pause_dark else R.drawable.ic_song_play
      ),
      contentDescription = if (isRecordingPlayingDelegate.value) "Pause" else "Play"
    )
  }
}
