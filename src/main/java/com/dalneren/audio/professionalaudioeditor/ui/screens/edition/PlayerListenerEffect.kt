/*
 * Keeps isPlayingSong in step with the player's play and pause events while the effect is in
 * composition. invoke registers the listener. The result it returns runs on disposal: it detaches
 * the listener and then releases the player, so the player can't be used again once this effect
 * leaves composition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.util.ExoPlayListener
import com.dalneren.audio.professionalaudioeditor.util.PlayerState
import com.dalneren.audio.professionalaudioeditor.util.Utils.shouldShowPauseButton

// Effect for managing the player state and playback events
internal class PlayerListenerEffect(
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val isPlayingSong: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val listener =
            ExoPlayListener(context, exoPlayer) { state ->
                if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
                    // Other states, such as buffering, leave the flag as it is. When the flag is
                    // set, its value comes from shouldShowPauseButton rather than from the raw
                    // state.
                    isPlayingSong.value = exoPlayer.shouldShowPauseButton()
                }
            }
        exoPlayer.addListener(listener)
        return scope.onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }
}
