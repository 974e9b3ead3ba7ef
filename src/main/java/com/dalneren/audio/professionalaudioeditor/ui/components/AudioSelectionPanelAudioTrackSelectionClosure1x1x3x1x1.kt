/*
 * Adds one lazy-list row per device track, marks each row as selected or playing, and sends the
 * row's taps to the select and preview callbacks.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import com.dalneren.audio.professionalaudioeditor.data.Music

internal class AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x1(
    private val deviceAudioTracks: List<Music>,
    private val selectedTracks: List<Music>,
    private val playingTrackId: Long?,
    private val onTrackSelect: (Music) -> Unit,
    private val onTrackPreview: (Music) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(deviceAudioTracks.size) { index ->
            val track = deviceAudioTracks[index]
            // Tracks match on rowId alone, so any entry in selectedTracks with the same rowId
            // marks this row selected; each row scans selectedTracks once.
            val isSelected = selectedTracks.any { it.rowId == track.rowId }
            // A null playingTrackId marks no row as playing.
            val isPlaying = playingTrackId != null && track.rowId == playingTrackId
            AudioSelectionItem(
                music = track,
                isSelected = isSelected,
                isPlaying = isPlaying,
                onClick = { onTrackSelect(track) },
                onPlayClick = { onTrackPreview(track) }
            )
        }
    }
}
