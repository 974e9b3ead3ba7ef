/*
 * Refreshes isPlayingState whenever playback state or play-when-ready changes, and calls prepare
 * again while the duration is still unknown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.util.Utils.shouldShowPauseButton

class CutterScreenCutterListenerClosure3x1 internal constructor(
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>
) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED))
            isPlayingState.value = exoPlayer.shouldShowPauseButton()
        // Player has no known duration yet and no error: prepare it again
        if (!events.contains(Player.EVENT_TRACKS_CHANGED) && player.duration < 0L && player.playerError == null)
            player.prepare()
    }
}
