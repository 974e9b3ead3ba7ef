/*
 * Copies the player's position into currentPosition for as long as isPlayingSong is true. The flag
 * is checked before each read, and the loop ends once it turns false. Each read and write happens
 * on the main dispatcher, and the loop runs again right after each one.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Keeps updating the player position on the main thread while the song is playing
internal class PlayerPositionPoller(
    private val isPlayingSong: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val currentPosition: MutableLongState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (isPlayingSong.value) {
            withContext(Dispatchers.Main) {
                currentPosition.longValue = exoPlayer.currentPosition
            }
        }
    }
}
