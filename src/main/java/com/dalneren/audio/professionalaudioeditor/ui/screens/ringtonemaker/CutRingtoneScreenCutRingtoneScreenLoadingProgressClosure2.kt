/*
 * Creates a new observable float state starting at 0 on every call, using Compose's primitive
 * float state to avoid boxing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object CutRingtoneScreenCutRingtoneScreenLoadingProgressClosure2 : () -> MutableFloatState {
    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0f)
    }

}
