/*
 * Runs one ExoPlayer per mixer track and keeps them in step with a shared timeline playhead.
 * Timeline positions arrive in seconds, while each track's start offset, duration and trims are in
 * milliseconds. updateTimelinePosition starts, seeks and pauses the individual players, and the
 * other methods route through it. The set of started track ids is shared state that every method
 * keeps in line with the players map. When the playhead passes the end of the last track, playback
 * stops and the completion listener runs once.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import timber.log.Timber

class TimelineMultiPlayerManager(private val context: Context) {
    /**
     * Players keyed by track id. A player is created the first time an id is seen and released
     * when that id is removed.
     */
    private val players = mutableMapOf<Long, ExoPlayer>()
    private var tracks: List<AudioTrack> = emptyList()
    /**
     * Set to false by pause, by release, and by updateTimelinePosition when the end of the
     * timeline is reached.
     */
    var isPlaying = false
        private set
    /**
     * Last playhead position in seconds. It is used when play is called with no position and as
     * the reference point for position and trim edits.
     */
    private var lastTimelinePosition = 0f
    /**
     * Ids of the tracks whose players this manager has started. Start checks use it so a running
     * player is not restarted or re-seeked on every update.
     */
    private val playingTracks = mutableSetOf<Long>()
    private var onPlaybackComplete: () -> Unit = {}

    fun setOnPlaybackCompleteListener(listener: () -> Unit) {
        onPlaybackComplete = listener
    }

    /**
     * Brings the player set in line with newTracks. Ids that disappeared are released, and new ids
     * get a prepared, paused player. Players that already exist keep their current media and
     * volume.
     */
    fun setupPlayers(newTracks: List<AudioTrack>) {
        // Rimuovi player per le tracce che non esistono più
        val removedTracks = players.keys.filter { trackId ->
            newTracks.none { it.id == trackId }
        }

        removedTracks.forEach { trackId ->
            players[trackId]?.release()
            players.remove(trackId)
            playingTracks.remove(trackId)
        }

        // Aggiungi nuovi player
        newTracks.forEach { track ->
            if (!players.containsKey(track.id)) {
                // The buffer settings keep up to 50 s of audio loaded and allow playback to start
                // once 2.5 s is buffered, or 5 s after a rebuffer.
                players[track.id] = ExoPlayer.Builder(context)
                    .setLoadControl(
                        DefaultLoadControl.Builder()
                            .setBufferDurationsMs(50000, 50000, 2500, 5000)
                            .build()
                    )
                    .build()
                    .apply {
                        volume = track.volume
                        setMediaItem(MediaItem.fromUri(track.uri))
                        prepare()
                        playWhenReady = false
                    }
            }
        }

        tracks = newTracks

        if (isPlaying) {
            // Passing canSeek re-syncs at once, so a newly added track under the playhead starts
            // immediately.
            updateTimelinePosition(lastTimelinePosition, true)
        }
    }

    /**
     * Keeps tracks that overlap the range from the playhead to a quarter of the viewport width
     * ahead, both in seconds. For example, at 10 s with a width of 40, a track starting at 18000
     * ms is kept. The default infinite width keeps every track that has not yet ended.
     */
    private fun calculateVisibleTracks(timelinePosition: Float, viewportWidth: Float): List<AudioTrack> {
        val visibleEndTime = timelinePosition + (viewportWidth / 4f) // Buffer area visibile
        return tracks.filter { track ->
            val trackStartTime = track.currentPosition / 1000f
            val trackEndTime = trackStartTime + (track.duration / 1000f)
            trackStartTime <= visibleEndTime && trackEndTime >= timelinePosition
        }
    }

    /**
     * A null position resumes from the last stored playhead.
     */
    fun play(timelinePosition: Float? = null) {
        isPlaying = true
        lastTimelinePosition = timelinePosition ?: lastTimelinePosition
        updateTimelinePosition(lastTimelinePosition, true)
    }

    fun pause() {
        isPlaying = false
        players.values.forEach { player ->
            player.pause()
            player.playWhenReady = false
        }
        // Clearing the set makes the next play seek every track afresh.
        playingTracks.clear()
    }

    fun updateVolume(trackId: Long, volume: Float) {
        players[trackId]?.volume = volume
    }

    /**
     * Moves a track to a new timeline start in ms. Only a track that is already sounding is
     * re-seeked here; others are picked up by the next timeline update. Example: with the playhead
     * at 5 s, a track moved to 3000 ms with a duration of 4000 ms covers 5000, so it seeks to 2000
     * ms.
     */
    fun updateTrackPosition(trackId: Long, newPosition: Float) {
        tracks = tracks.map { track ->
            if (track.id == trackId) {
                val wasPlaying = playingTracks.contains(trackId)
                if (wasPlaying) {
                    players[trackId]?.pause()
                }

                val updatedTrack = track.copy(currentPosition = newPosition)

                if (wasPlaying && isPlaying) {
                    players[trackId]?.apply {
                        // Calcola la posizione corrente del timeline in millisecondi
                        val currentTimelineMs = (lastTimelinePosition * 1000).toLong()
                        val trackEndPosition = newPosition + track.duration

                        // Verifica se siamo nell'area della traccia spostata
                        if (currentTimelineMs.toFloat() >= newPosition &&
                            currentTimelineMs.toFloat() < trackEndPosition) {
                            seekTo((currentTimelineMs - newPosition).toLong())
                            play()
                        } else {
                            // The player was already paused above, so dropping the id is enough to
                            // keep the set consistent.
                            playingTracks.remove(trackId)
                        }
                    }
                }

                updatedTrack
            } else {
                track
            }
        }
    }

    fun releaseTrack(trackId: Long) {
        players[trackId]?.release()
        players.remove(trackId)
        playingTracks.remove(trackId)
        tracks = tracks.filter { it.id != trackId }
    }

    fun release() {
        isPlaying = false
        players.values.forEach { it.release() }
        players.clear()
        tracks = emptyList()
        playingTracks.clear()
    }

    /**
     * Adds players only for ids that have none. It then re-checks playback against the untrimmed
     * track ranges if the manager was playing.
     */
    fun addNewPlayers(newTracks: List<AudioTrack>) {
        val wasPlaying = isPlaying
        val timelinePosition = lastTimelinePosition

        newTracks.forEach { track ->
            if (!players.containsKey(track.id)) {
                players[track.id] = ExoPlayer.Builder(context)
                    .setLoadControl(
                        DefaultLoadControl.Builder()
                            .setBufferDurationsMs(50000, 50000, 2500, 5000)
                            .build()
                    )
                    .build()
                    .apply {
                        setMediaItem(MediaItem.fromUri(track.uri))
                        prepare()
                        playWhenReady = false
                        volume = track.volume
                        pause()
                    }
            }
        }

        tracks = tracks + newTracks

        if (wasPlaying) {
            validatePlaybackState(timelinePosition)
        }
    }

    // Avvia o ferma le tracce in base alla posizione indicata
    private fun validatePlaybackState(position: Float) {
        val timelineMs = (position * 1000).toLong()

        // Controlla quali tracce dovrebbero essere in riproduzione
        tracks.forEach { track ->
            val player = players[track.id] ?: return@forEach
            val trackStartMs = track.currentPosition
            val trackEndMs = (trackStartMs + track.duration).toLong()

            val shouldBePlaying = timelineMs >= trackStartMs.toLong() &&
                    timelineMs < trackEndMs &&
                    isPlaying

            if (shouldBePlaying && !playingTracks.contains(track.id)) {
                val seekPosition = timelineMs - trackStartMs
                player.seekTo(seekPosition.toLong())
                player.playWhenReady = true
                player.play()
                playingTracks.add(track.id)
                Timber.d("Starting track ${track.id} at position $seekPosition")
            } else if (!shouldBePlaying && playingTracks.contains(track.id)) {
                player.pause()
                player.playWhenReady = false
                playingTracks.remove(track.id)
                Timber.d("Stopping track ${track.id} - outside playhead range")
            }
        }
    }

    /**
     * Called for each playhead change. With canSeek false and playback stopped, it does nothing.
     * When canSeek is true but playback is stopped, tracks can still be paused or completion
     * detected, but none are started.
     */
    fun updateTimelinePosition(
        timelinePosition: Float,
        canSeek: Boolean = false,
        viewportWidth: Float = Float.POSITIVE_INFINITY
    ) {
        if (isPlaying || canSeek) {
            val timelinePositionMs = (timelinePosition * 1000).toLong()
            val visibleTracks = calculateVisibleTracks(timelinePosition, viewportWidth)

            // Verifica se abbiamo raggiunto la fine dell'ultima traccia
            val lastTrackEndMs = tracks.maxOfOrNull { track ->
                val trackEnd = if (track.trimEnd >= track.duration) {
                    track.duration.toFloat()
                } else {
                    track.trimEnd
                }
                track.currentPosition + trackEnd
            }?.toLong() ?: 0L

            if (timelinePositionMs >= lastTrackEndMs) {
                players.forEach { (trackId, player) ->
                    if (playingTracks.contains(trackId)) {
                        player.pause()
                        player.playWhenReady = false
                    }
                }
                playingTracks.clear()

                // The listener fires only when playback was running, so seeking past the end while
                // paused does not trigger it.
                if (isPlaying) {
                    isPlaying = false
                    onPlaybackComplete()
                }
                return
            }

            visibleTracks.forEach { track ->
                val player = players[track.id] ?: return@forEach
                val trackPosition = track.currentPosition
                val trimStart = track.trimStart
                // Example: a track at 2000 ms with duration 8000, trimStart 1000 and trimEnd 9000
                // uses 8000, giving an audible window of 3000 to 10000 ms.
                val trimEnd = if (track.trimEnd >= track.duration) track.duration.toFloat() else track.trimEnd

                val trackStartMs = (trackPosition + trimStart).toLong()
                val trackEndMs = (trackPosition + trimEnd).toLong()

                if (timelinePositionMs >= trackEndMs && playingTracks.contains(track.id)) {
                    player.pause()
                    player.playWhenReady = false
                    playingTracks.remove(track.id)
                    return@forEach
                }

                if (timelinePositionMs >= trackStartMs &&
                    timelinePositionMs < trackEndMs &&
                    isPlaying
                ) {
                    // The seek is the playhead's offset from the track's timeline start.
                    // Continuing the example, 4500 ms seeks to 2500.
                    val seekPosition = timelinePositionMs - trackPosition

                    if (playingTracks.contains(track.id)) {
                        // A running track is re-seeked only on explicit seeks, which avoids audio
                        // jumps on every playback tick.
                        if (canSeek) {
                            player.seekTo(seekPosition.toLong())
                        }
                        return@forEach
                    }

                    player.seekTo(seekPosition.toLong())
                    player.playWhenReady = true
                    player.play()
                    playingTracks.add(track.id)
                    return@forEach
                }

                if (playingTracks.contains(track.id)) {
                    player.pause()
                    player.playWhenReady = false
                    playingTracks.remove(track.id)
                }
            }

            // Pulisci le tracce che non sono più visibili
            val tracksToStop = playingTracks.filter { playingTrackId ->
                !visibleTracks.any { it.id == playingTrackId }
            }
            tracksToStop.forEach { trackId ->
                players[trackId]?.apply {
                    pause()
                    playWhenReady = false
                }
                playingTracks.remove(trackId)
            }

            lastTimelinePosition = timelinePosition
        }
    }

    /**
     * This method can only stop a track whose new trim window excludes the playhead. Starting a
     * track is left to the next timeline update.
     */
    fun updateTrackTrim(trackId: Long, trimStart: Float, trimEnd: Float) {
        tracks = tracks.map { track ->
            if (track.id == trackId) {
                track.copy(trimStart = trimStart, trimEnd = trimEnd)
            } else {
                track
            }
        }

        // Se la traccia sta suonando, verifica se dobbiamo fermarla
        if (playingTracks.contains(trackId)) {
            val track = tracks.find { it.id == trackId } ?: return
            val player = players[trackId] ?: return
            val timelineMs = (lastTimelinePosition * 1000).toLong()
            val trackEndMs = (track.currentPosition +
                    (if (trimEnd >= track.duration) track.duration.toFloat() else trimEnd)).toLong()

            if (timelineMs < (track.currentPosition + trimStart).toLong() || timelineMs >= trackEndMs) {
                player.pause()
                player.playWhenReady = false
                playingTracks.remove(trackId)
            }
        }
    }
}
