package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Keeps copying the player position into the progress state as long as the shared playing flag is set.
internal class AudioComponentsAudioPlayBoxClosure12x1(
    private val isPlaying: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val audioProgress: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (isPlaying.value) {
            withContext(Dispatchers.Main) {
                audioProgress.floatValue = exoPlayer.currentPosition.toFloat()
            }
        }
    }
}
