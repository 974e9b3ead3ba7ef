/*
 * Builds the composable content for a song item's 16 dp play/pause icon.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

/**
 * isPlaying is called inside the returned lambda, so each composition of that content shows the
 * pause icon when it returns true and the play icon otherwise.
 */
internal fun AudioItemsSongItemClosure3x1x2(
    isPlaying: () -> Boolean
): @Composable () -> Unit = {
        Icon(
            painter = painterResource(if (!isPlaying()) R.drawable.ic_song_play else R.drawable.ic_song_pause_dark),
            contentDescription = "Play",
            modifier = Modifier.size(16.dp)
        )
    }
