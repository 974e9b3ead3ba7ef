/*
 * Creates a new float state starting at 3f, a slider position that rounds to AUDIO_SPEED index 3.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object CutterScreenCutterSpeedPositionClosure2 : () -> MutableFloatState {

    override fun invoke(): MutableFloatState = mutableFloatStateOf(3f)
}
