/*
 * Moves playback to a position the user picked, in milliseconds, by writing it to the shared
 * position state first and then asking the player to seek to that stored value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

internal class SeekPlayerOnPosition(
        private val exoPlayer: ExoPlayer,
        private val currentPosition: MutableLongState
    ) : (Long) -> Unit {
        override fun invoke(it: Long) {
            currentPosition.longValue = it
            exoPlayer.seekTo(currentPosition.longValue)
        }
    }
