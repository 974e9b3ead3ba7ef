/*
 * A slider change callback that stores each new value in the shared fade duration state, without
 * clamping or rounding.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState

class CombineScreenCombineScreenClosure7x1x2x1x1x1(
    val sliderFadeDuration: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        sliderFadeDuration.floatValue = it
    }
}
