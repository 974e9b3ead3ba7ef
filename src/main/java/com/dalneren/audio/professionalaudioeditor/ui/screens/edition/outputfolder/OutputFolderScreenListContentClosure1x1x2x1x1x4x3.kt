/*
 * Builds composable content for a 16 dp icon tinted with the theme's onBackground color. It shows
 * the pause drawable while playing and the play drawable otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

/**
 * isPlaying is captured when the lambda is built, so the icon changes only when a new lambda is
 * made; the null contentDescription leaves it unlabeled for accessibility.
 */
internal fun OutputFolderScreenListContentClosure1x1x2x1x1x4x3(
    isPlaying: Boolean,
): @Composable () -> Unit = {
        Icon(
            painter =
                painterResource(
                    if (isPlaying) {
                        R.drawable.ic_song_pause_dark
                    } else {
                        R.drawable.ic_song_play
                    },
                ),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }
