/*
 * Builds the play/pause button icon content from a plain playing flag, showing the pause drawable
 * while playing and the play drawable otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * The flag is captured once, when the lambda is created.
 */
internal fun AudioComponentsAudioPlayBoxClosure3x1x1x3(
    isPlaying: Boolean,
): @Composable () -> Unit = {
        Icon(
        painter = if (isPlaying) {
            painterResource(R.drawable.ic_song_pause_dark)
        } else {
            painterResource(R.drawable.ic_song_play)
        },
        contentDescription = "Play/Pause audio"
    )
}
