/*
 * Plays remote sound previews through one ExoPlayer and publishes what is happening as an
 * AudioPlayerState flow for the UI. initializePlayer must run before playSound, because playSound
 * does nothing while the player is null. playSound starts, restarts or stops a sound, then
 * launches a coroutine that copies the player position into the state every 100 ms. stopPlayback,
 * the ended-state listener and onCleared cancel that coroutine, and onCleared also releases the
 * player.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.freesound.model.Sound
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RemoteAudioPlayerViewModel : ViewModel() {

    private var player: ExoPlayer? = null

    private val _playerState = MutableStateFlow(AudioPlayerState())
    val playerState: StateFlow<AudioPlayerState> = _playerState.asStateFlow()

    private var positionUpdateJob: Job? = null

    fun initializePlayer(context: Context) {
        // Repeated calls keep the first player, so the listener is attached only once.
        if (player == null) {
            player = ExoPlayer.Builder(context).build().apply {
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_ENDED) {
                            // This keeps currentSoundId, so a later playSound with the same sound
                            // takes the restart branch.
                            _playerState.update { it.copy(isPlaying = false, currentPosition = 0) }
                            stopPositionUpdates()
                        }
                    }

                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        super.onMediaItemTransition(mediaItem, reason)
                        // Replaces the duration that playSound estimated with the player's own
                        // value when the media item changes.
                        player?.let {
                            _playerState.update { state ->
                                state.copy(duration = it.duration)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun startPositionUpdates() {
        // Cancelling first keeps a single polling loop even when playback restarts.
        positionUpdateJob?.cancel()
        positionUpdateJob = viewModelScope.launch {
            while (isActive) {
                player?.let {
                    _playerState.update { state ->
                        state.copy(currentPosition = it.currentPosition)
                    }
                }
                delay(100)
            }
        }
    }

    private fun stopPositionUpdates() {
        positionUpdateJob?.cancel()
        positionUpdateJob = null
    }

    fun playSound(sound: Sound) {
        // stopPlayback clears currentSoundId, so a matching id means this sound was started and
        // has not been stopped since.
        if (_playerState.value.currentSoundId == sound.id) {
            player?.let {
                if (it.isPlaying) {
                    stopPlayback()
                } else {
                    it.seekTo(0)
                    it.play()
                    _playerState.update {
                        it.copy(isPlaying = true, currentPosition = 0)
                    }
                    startPositionUpdates()
                }
            }
        } else {
            player?.let {
                val mediaItem = MediaItem.fromUri(sound.previews.previewHqMp3)
                it.setMediaItem(mediaItem)
                it.prepare()
                it.play()
                // The duration comes from the sound's length in seconds: 2.5 s becomes 2500 ms,
                // with any fraction of a millisecond dropped by toLong.
                _playerState.update {
                    it.copy(
                        isPlaying = true,
                        currentSoundId = sound.id,
                        currentPosition = 0,
                        duration = (sound.duration * 1000).toLong()
                    )
                }
                startPositionUpdates()
            }
        }
    }

    fun stopPlayback() {
        player?.stop()
        stopPositionUpdates()
        // Resets every field, so no sound is marked as current.
        _playerState.update {
            it.copy(isPlaying = false, currentSoundId = null, currentPosition = 0, duration = 0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopPositionUpdates()
        // Polling is cancelled before release, so the loop cannot read a released player.
        player?.release()
        player = null
    }
}
