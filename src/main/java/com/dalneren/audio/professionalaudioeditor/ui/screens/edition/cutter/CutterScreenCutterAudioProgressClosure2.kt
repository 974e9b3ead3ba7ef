/*
 * Creates a new MutableFloatState that starts at 0f on each call, so every caller gets its own
 * progress value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object CutterScreenCutterAudioProgressClosure2 : () -> MutableFloatState {

    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
