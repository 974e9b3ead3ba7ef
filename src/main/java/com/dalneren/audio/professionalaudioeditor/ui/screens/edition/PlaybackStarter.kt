/*
 * Starts player position tracking by running a PlayerPositionPoller inside a new coroutine in the
 * given scope, on the IO dispatcher, sharing the playing flag, ExoPlayer and position state with
 * the caller.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaybackStarter(
    private val scope: CoroutineScope,
    private val isPlayingSongState: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val currentPositionState: MutableLongState
) {
    /**
     * Each call launches a separate coroutine.
     */
    fun start() {
        // Playback position tracking runs off the main thread
        scope.launch(Dispatchers.IO) {
            // The poller gets the launched coroutine's own scope as this.
            PlayerPositionPoller(
                isPlayingSongState,
                exoPlayer,
                currentPositionState
            ).invoke(this)
        }
    }
}
