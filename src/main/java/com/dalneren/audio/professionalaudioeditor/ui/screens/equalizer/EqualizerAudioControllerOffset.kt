/*
 * Builds a pixel offset that moves content 16 dp up; at density 2.0 that is IntOffset(0, -32).
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

private val EQUALIZER_AUDIO_CONTROLLER_OFFSET = {
        density: Density ->
    with(density) { IntOffset(0, -16.dp.roundToPx()) }
}
