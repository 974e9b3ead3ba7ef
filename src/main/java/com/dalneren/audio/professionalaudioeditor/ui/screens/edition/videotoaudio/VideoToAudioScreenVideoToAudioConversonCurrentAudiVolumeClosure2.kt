/*
 * Initializer for a remembered volume state that starts at 0.0f. The save closure reads this value
 * as the chosen volume.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object VideoToAudioScreenVideoToAudioConversonCurrentAudiVolumeClosure2 : () -> MutableFloatState {
    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0.0f)
    }
}
