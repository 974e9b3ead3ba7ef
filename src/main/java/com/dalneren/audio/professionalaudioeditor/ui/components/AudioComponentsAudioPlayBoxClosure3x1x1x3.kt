package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

internal class AudioComponentsAudioPlayBoxClosure3x1x1x3(
    private val isPlaying: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Icon(
        painter = if (isPlaying) {
            painterResource(R.drawable.ic_song_pause_dark)
        } else {
            painterResource(R.drawable.ic_song_play)
        },
        contentDescription = "Play/Pause audio"
    )
}
