/*
 * Creates a new MutableFloatState starting at 3f on every call, so each caller gets an independent
 * holder.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object CompressorScreenConversionSliderPositionAudioSpeedClosure2 : () -> MutableFloatState {
    override operator fun invoke(): MutableFloatState {
        return mutableFloatStateOf(3f)
    }
}
