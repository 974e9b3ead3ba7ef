/*
 * Factory passed to remember that creates a fresh float state starting at 0f.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

// ========== Istanze lambda per remember ==========
internal object EqualizerLoadingProgressInit : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
