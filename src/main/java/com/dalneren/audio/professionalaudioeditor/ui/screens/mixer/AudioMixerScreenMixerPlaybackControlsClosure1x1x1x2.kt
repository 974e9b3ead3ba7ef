/*
 * Draws a 16 dp icon whose drawable and content description both follow isPlaying: the pause
 * drawable and "Pause" while playing, and the play drawable and "Play" otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.R

// Play / pause icon of the mixer's play button
@Composable
internal fun AudioMixerScreenMixerPlaybackControlsClosure1x1x1x2(
    isPlaying: Boolean
) {
    // The content description changes with the drawable, so screen readers announce the action the
    // button currently shows.
    Icon(
        painter = if (isPlaying)
            painterResource(R.drawable.ic_song_pause_dark)
        else
            painterResource(R.drawable.ic_song_play),
        contentDescription = if (isPlaying) "Pause" else "Play",
        modifier = Modifier.size(16.dp)
    )
}
