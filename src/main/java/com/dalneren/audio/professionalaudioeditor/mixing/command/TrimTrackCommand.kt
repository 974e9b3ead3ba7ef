/*
 * Trims one track as an undoable command. execute writes newTrimStart, newTrimEnd and newPosition
 * into the track with the matching id, and undo writes the old trio back. Both start from the
 * track snapshot taken at construction. They push trim and then position to the optional player
 * manager, and only then pass the rebuilt list to updateTracks.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.command

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.screens.mixer.TimelineMultiPlayerManager
import timber.log.Timber

data class TrimTrackCommand(
    private val trackId: Long,
    private val oldTrimStart: Float,
    private val oldTrimEnd: Float,
    private val newTrimStart: Float,
    private val newTrimEnd: Float,
    private val oldPosition: Float,
    private val newPosition: Float,
    private val playerManager: TimelineMultiPlayerManager?,
    private val updateTracks: (List<AudioTrack>) -> Unit,
    private val currentTracks: List<AudioTrack>
) : TrackCommand {
    override fun execute() {
        Timber.d("TrimTrackCommand.execute: ajustando trim da track $trackId")
        val updatedTracks = currentTracks.map {
            // position and currentPosition always receive the same value; for example, newPosition
            // 3.0 sets both to 3.0 while the trim bounds change together.
            if (it.id == trackId) it.copy(
                position = newPosition,
                currentPosition = newPosition,
                trimStart = newTrimStart,
                trimEnd = newTrimEnd
            ) else it
        }
        // Trim goes to the player before position, in both execute and undo; the list callback
        // comes last, after the player is updated.
        playerManager?.updateTrackTrim(trackId, newTrimStart, newTrimEnd)
        playerManager?.updateTrackPosition(trackId, newPosition)
        updateTracks(updatedTracks)
    }

    override fun undo() {
        Timber.d("TrimTrackCommand.undo: revertendo trim da track $trackId")
        val updatedTracks = currentTracks.map {
            if (it.id == trackId) it.copy(
                position = oldPosition,
                currentPosition = oldPosition,
                trimStart = oldTrimStart,
                trimEnd = oldTrimEnd
            ) else it
        }
        playerManager?.updateTrackTrim(trackId, oldTrimStart, oldTrimEnd)
        playerManager?.updateTrackPosition(trackId, oldPosition)
        updateTracks(updatedTracks)
    }
}
