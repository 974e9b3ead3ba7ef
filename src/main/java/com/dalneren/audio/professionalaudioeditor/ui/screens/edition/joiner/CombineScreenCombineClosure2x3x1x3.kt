/*
 * Returns a slider track lambda. Each time it runs, it copies the slider's value and valueRange
 * into a SliderPositions and passes that to SegmentedAudioTrack, together with the durations and
 * colours captured when the lambda was built.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalneren.audio.audiorangeselector.SegmentedAudioTrack
import com.dalneren.audio.audiorangeselector.SliderPositions

@OptIn(ExperimentalMaterial3Api::class)
internal fun CombineScreenCombineClosure2x3x1x3(
    audioDurations: List<Long>,
    colors: List<Color>
): @Composable (SliderState) -> Unit = { sliderPositions: SliderState ->
        val positions =
            SliderPositions(
                sliderPositions.value,
                sliderPositions.valueRange
            )
        SegmentedAudioTrack(
            positions,
            audioDurations,
            colors
        )
    }
