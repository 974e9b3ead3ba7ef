/*
 * Player listener that refreshes the shared playing flag on playback-state and play-when-ready
 * changes. It also controls preparation: newly loaded tracks stop automatic playback, and a player
 * with an unknown duration and no error gets prepared.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.util.Utils.shouldShowPauseButton

class VideoToAudioScreenVideoToAudioConversonListenerClosure4x1 internal constructor(
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>,
) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // Keep the play/pause state in sync with the player.
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
            // The polling loop reads this flag to decide whether to keep running.
            isPlayingState.value = exoPlayer.shouldShowPauseButton()
        }
        if (events.contains(Player.EVENT_TRACKS_CHANGED)) {
            // Setting playWhenReady to false raises its own play-when-ready event, which updates
            // the flag on a later callback.
            player.playWhenReady = false
        } else if (player.duration < 0 && player.playerError == null) {
            player.prepare()
        }
    }
}
