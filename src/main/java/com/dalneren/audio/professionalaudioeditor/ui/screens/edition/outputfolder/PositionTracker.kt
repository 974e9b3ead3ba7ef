/*
 * Starts a coroutine that copies the player's playback position into a Compose state for as long
 * as the playing flag stays true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun launchPositionTracker(
    scope: CoroutineScope,
    isPlaying: MutableState<Boolean>,
    exoPlayer: ExoPlayer,
    currentPosition: MutableLongState
) {
    scope.launch(Dispatchers.IO) {
        // The flag is checked only between reads, so the loop stops at the first check that sees
        // false; if it is already false at launch, no read happens.
        while (isPlaying.value) {
            // The player must be read on the main thread
            withContext(Dispatchers.Main) {
                currentPosition.longValue = exoPlayer.currentPosition
            }
        }
    }
}
