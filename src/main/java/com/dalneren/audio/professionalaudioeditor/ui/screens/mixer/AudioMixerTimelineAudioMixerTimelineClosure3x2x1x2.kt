/*
 * Fills a lazy column with one control row per track.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

internal class AudioMixerTimelineAudioMixerTimelineClosure3x2x1x2(
    private val tracks: List<AudioTrack>,
    private val onVolumeClick: (Long) -> Unit,
    private val onRemoveTrack: (Long) -> Unit,
    private val volumePanelTrackId: Long?,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Items are keyed by track id, so the ids must be unique for Compose to keep each row's
        // state.
        lazyColumn.items(
            tracks,
            key = { it.id }
        ) { track ->
            Box(
                modifier = Modifier.height(MixerConstants.Dimensions.TRACK_HEIGHT),
                contentAlignment = Alignment.CenterStart
            ) {
                // The volume and remove callbacks and the id of the track whose volume panel is
                // open are passed straight through.
                TrackControls(
                    track,
                    onVolumeClick,
                    onRemoveTrack,
                    volumePanelTrackId
                )
            }
            // The spacer sits inside the same item as the row, so every item except the last is
            // TRACK_HEIGHT plus TRACK_SPACING tall. For example, three tracks give three rows and
            // two spacers.
            if (track != tracks.last()) {
                Spacer(modifier = Modifier.height(MixerConstants.Dimensions.TRACK_SPACING))
            }
        }
    }
}
