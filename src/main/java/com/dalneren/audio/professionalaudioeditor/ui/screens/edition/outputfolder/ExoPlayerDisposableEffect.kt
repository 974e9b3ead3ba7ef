/*
 * Builds the body of a Compose DisposableEffect that keeps a play/pause flag in step with an
 * ExoPlayer. When invoked, it attaches an ExoPlayListener whose status callback writes the flag,
 * and returns an ExoPlayerDisposer holding that same listener instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.util.ExoPlayListener
import com.dalneren.audio.professionalaudioeditor.util.PlayerState
import com.dalneren.audio.professionalaudioeditor.util.Utils.shouldShowPauseButton

internal class ExoPlayerDisposableEffect(
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val isPlaying: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val listener = ExoPlayListener(
            context = context,
            exoPlayer = exoPlayer
        ) { status ->
            when (status) {
                // Only PLAYING and PAUSED update the flag; any other status leaves it unchanged.
                PlayerState.PLAYING, PlayerState.PAUSED -> {
                    // The flag comes from the player's own state through shouldShowPauseButton,
                    // not from which status arrived.
                    isPlaying.value = exoPlayer.shouldShowPauseButton()
                }
                else -> Unit
            }
        }
        exoPlayer.addListener(listener)

        // Removes the listener and releases the player when the effect leaves the composition
        return ExoPlayerDisposer(exoPlayer, listener)
    }
}
