/*
 * Builds the composable content for one track's volume panel: it takes a selected track id and a
 * dismiss callback, finds that track in the current list, and shows AudioTrackVolume at the bottom
 * centre of the enclosing box, sending volume changes to the mixer view model.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioTrackVolume
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

/**
 * Visible is always true, so the caller decides whether the panel appears by invoking this lambda
 * or not. An id with no match in tracks gives a null track.
 */
internal fun AudioMixerScreenAudioMixerScreenClosure7x1x14(
    mixerViewModel: MixerViewModel,
    boxScope: BoxScope,
    tracks: State<List<AudioTrack>>,
    timelineHeight: State<Dp>
): @Composable (Long?, () -> Unit) -> Unit = { selectedTrackId: Long?, onDismiss: () -> Unit ->
        AudioTrackVolume(
            track = tracks.value.find { it.id == selectedTrackId },
            visible = true,
            timelineHeight = timelineHeight.value,
            onVolumeUpdate = AudioMixerScreenAudioMixerScreenClosure7x1x14x2(mixerViewModel),
            onDismiss = onDismiss,
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
        )
    }
