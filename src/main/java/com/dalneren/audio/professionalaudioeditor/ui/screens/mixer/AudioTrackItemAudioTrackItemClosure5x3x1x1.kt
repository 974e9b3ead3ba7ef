package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

/**
 * The handler to manage the waveform drawing.
 *
 * @property track The [AudioTrack] object containing the track information.
 * @property trimStartState The state of trim start data.
 * @property trimEndState The state of trim end data.
 */
internal class AudioTrackItemAudioTrackItemClosure5x3x1x1(
    private val track: AudioTrack,
    private val trimStartState: MutableState<TrimHandleDragData>,
    private val trimEndState: MutableState<TrimHandleDragData>
) : (DrawScope) -> Unit {
    /**
     * Invokes the handler on waveform drawing.
     */
    override fun invoke(drawScope: DrawScope) {
        if (track.waveformData.isNotEmpty()) {
            drawScope.drawWaveform(
                track.waveformData,
                track.volume,
                trimStartState.value.position,
                trimEndState.value.position,
                track.duration.toFloat()
            )
        }
    }
}
