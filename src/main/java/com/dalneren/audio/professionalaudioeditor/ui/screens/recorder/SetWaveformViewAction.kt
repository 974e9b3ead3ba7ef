/*
 * Callback that stores the given WaveformViewNew in shared nullable state so other code can reach
 * it. Each call replaces the previous reference.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew

private class SetWaveformViewAction(
    private val waveformView: MutableState<WaveformViewNew?>
) : (WaveformViewNew) -> Unit {

    override fun invoke(it: WaveformViewNew) {
        waveformView.value = it
    }
}
