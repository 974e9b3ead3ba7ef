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

internal class AudioMixerScreenAudioMixerScreenClosure7x1x14(
    private val mixerViewModel: MixerViewModel,
    private val boxScope: BoxScope,
    private val tracks: State<List<AudioTrack>>,
    private val timelineHeight: State<Dp>
) : @Composable (Long?, () -> Unit) -> Unit {
    @Composable
    override fun invoke(selectedTrackId: Long?, onDismiss: () -> Unit) {
        AudioTrackVolume(
            track = tracks.value.find { it.id == selectedTrackId },
            visible = true,
            timelineHeight = timelineHeight.value,
            onVolumeUpdate = AudioMixerScreenAudioMixerScreenClosure7x1x14x2(mixerViewModel),
            onDismiss = onDismiss,
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
        )
    }
}
