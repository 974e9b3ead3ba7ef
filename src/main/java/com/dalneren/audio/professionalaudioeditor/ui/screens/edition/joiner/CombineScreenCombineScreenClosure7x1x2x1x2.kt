/*
 * Returns the composable thumb lambda for a Material 3 slider; it draws a segmented audio thumb
 * bound to the given interaction source.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import com.dalneren.audio.audiorangeselector.SegmentedAudioThumb

@OptIn(ExperimentalMaterial3Api::class)
internal fun CombineScreenCombineScreenClosure7x1x2x1x2(
    interactionSource: MutableInteractionSource
): @Composable (SliderState) -> Unit = { sliderState: SliderState ->
        SegmentedAudioThumb(interactionSource = interactionSource, value = sliderState.value*10, formatValue = false)
    }
