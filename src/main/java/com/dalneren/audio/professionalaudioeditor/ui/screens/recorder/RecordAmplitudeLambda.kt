/*
 * Handles one recording tick for the waveform widget. Each call stores the given
 * RecordingWaveformView in shared Compose state, copies the elapsed milliseconds into the
 * output-duration state, and passes the current amplitude and time to the view.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.RecordingWaveformView

internal class RecordAmplitudeLambda(
    private val milliseconds: MutableLongState,
    private val amplitude: MutableIntState,
    private val recWaveformViewDelegate: MutableState<RecordingWaveformView?>,
    private val fileOutputDurationDelegate: MutableLongState
) : (RecordingWaveformView) -> Unit {
  override operator fun invoke(it: RecordingWaveformView) {
    recWaveformViewDelegate.value = it
    fileOutputDurationDelegate.longValue = milliseconds.longValue
    // Both states are read at call time, so the view gets the same timestamp that the duration
    // state just received.
    it.addRecordAmp(amplitude.intValue, milliseconds.longValue)
  }
}
