/*
 * Passes ExoPlayer events to the app: a playback error removes the current item and shows a toast,
 * and playback state changes are turned into a PlayerState passed to onPlayBackStateChanged.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.content.Context
import android.widget.Toast
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R

class ExoPlayListener(
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    val onPlayBackStateChanged: (PlayerState) -> Unit,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Drops the item at the current index before telling the user the file format cannot be
        // played.
        exoPlayer.removeMediaItem(exoPlayer.currentMediaItemIndex)
        Toast.makeText(
            context,
            R.string.unable_to_play_audios_with_this_file_format,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        if (Player.EVENT_PLAYBACK_STATE_CHANGED in events ||
            Player.EVENT_PLAY_WHEN_READY_CHANGED in events
        ) {
            onPlayBackStateChanged(
                when (player.playbackState) {
                    Player.STATE_IDLE -> PlayerState.STOPPED
                    Player.STATE_BUFFERING -> PlayerState.BUFFERING
                    // READY alone does not mean sound is playing: when isPlaying is false, for
                    // example with play-when-ready off, the state maps to PAUSED.
                    Player.STATE_READY -> if (player.isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
                    Player.STATE_ENDED -> PlayerState.STOPPED
                    else -> PlayerState.STOPPED
                }
            )
        }

        // Prepares again while the duration is still unknown (negative) and no error is set; the
        // error check stops a failed item from being prepared over and over.
        if (Player.EVENT_TRACKS_CHANGED !in events && player.duration < 0 && player.playerError == null) {
            player.prepare()
        }
    }
}
