/*
 * Suspending callable that ignores its scope argument and replaces the player's items with the
 * captured list, leaving the player holding exactly those items.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope

/**
 * Replaces the player's playlist with the given media items.
 */
internal class SelectAudioScreenSelectAudioScreenClosure5x1(
    private val exoPlayer: ExoPlayer,
    private val songMediaItens: List<MediaItem>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing first keeps repeated runs from adding the list again.
        exoPlayer.clearMediaItems()
        exoPlayer.addMediaItems(songMediaItens)
    }
}
