/*
 * Sets the selection end to time and rebuilds the slider range from the updated data, so both
 * states stay in step.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.cutter.FloatRangeSaveable
import com.dalneren.audio.professionalaudioeditor.data.cutter.toRangeValues

internal class CutterScreenCutterClosure5x1x5x1x1x1x1x2x1(
    private val time: Long,
    private val audioTimeDataState: MutableState<AudioTimeData>,
    private val sliderTimeRangeState: MutableState<FloatRangeSaveable>
) : () -> Unit {
    override fun invoke() {
        // The strict check keeps the end after the start: with start 5000, a time of 5000 is
        // ignored while 5001 is accepted.
        if (time > audioTimeDataState.value.startMillis) {
            audioTimeDataState.value = audioTimeDataState.value.copy(endMillis = time)
            sliderTimeRangeState.value = audioTimeDataState.value.toRangeValues
        }
    }
}
