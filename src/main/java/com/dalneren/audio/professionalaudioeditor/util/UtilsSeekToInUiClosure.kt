/*
 * A suspending function value that seeks the captured player to a fixed millisecond position,
 * ignoring the scope argument.
 */
package com.dalneren.audio.professionalaudioeditor.util

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal class UtilsSeekToInUiClosure(
    private val player: ExoPlayer,
    private val positionMs: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        player.seekTo(positionMs)
    }
}
