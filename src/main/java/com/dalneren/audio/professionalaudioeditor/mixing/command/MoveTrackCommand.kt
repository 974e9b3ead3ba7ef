/*
 * Moves one track, found by id, as an undoable command. execute sets both position and
 * currentPosition to newPosition, and undo sets them to oldPosition. Each run rebuilds the track
 * list from the snapshot given at construction. It then passes the position to the optional player
 * manager and finally hands the new list to the updateTracks callback.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.command

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.screens.mixer.TimelineMultiPlayerManager
import timber.log.Timber

/**
 * Both directions start from the currentTracks snapshot, not a live list, so every other track in
 * the emitted list appears as it was when the command was built.
 */
data class MoveTrackCommand(
    private val trackId: Long,
    private val oldPosition: Float,
    private val newPosition: Float,
    private val playerManager: TimelineMultiPlayerManager?,
    private val updateTracks: (List<AudioTrack>) -> Unit,
    private val currentTracks: List<AudioTrack>
) : com.dalneren.audio.professionalaudioeditor.mixing.command.TrackCommand {
    override fun execute() {
        Timber.d("MoveTrackCommand.execute: movendo track $trackId para posição $newPosition")
        // Non-matching tracks keep their instance. If no id matches, an unchanged copy of the list
        // is emitted, but the player manager is still called.
        val updatedTracks = currentTracks.map { track ->
            if (track.id == trackId) {
                val updated = track.copy(position = newPosition, currentPosition = newPosition)
                Timber.d("Track ${track.id} atualizada: ${track.currentPosition} -> ${updated.currentPosition}")
                updated
            } else track
        }
        
        // Atualizar o player manager ANTES de atualizar os tracks
        playerManager?.updateTrackPosition(trackId, newPosition)
        
        // Atualizar os tracks DEPOIS do player manager
        updateTracks(updatedTracks)
        Timber.d("MoveTrackCommand.execute completado")
    }

    /**
     * Mirrors execute: a move from 2.0 to 5.5, when undone, sets both position fields back to 2.0.
     */
    override fun undo() {
        Timber.d("MoveTrackCommand.undo: voltando track $trackId para posição $oldPosition")
        val updatedTracks = currentTracks.map { track ->
            if (track.id == trackId) {
                val updated = track.copy(position = oldPosition, currentPosition = oldPosition)
                Timber.d("Track ${track.id} revertida: ${track.currentPosition} -> ${updated.currentPosition}")
                updated
            } else track
        }
        
        // Atualizar o player manager ANTES de atualizar os tracks
        playerManager?.updateTrackPosition(trackId, oldPosition)
        
        // Atualizar os tracks DEPOIS do player manager
        updateTracks(updatedTracks)
        Timber.d("MoveTrackCommand.undo completado")
    }
}
