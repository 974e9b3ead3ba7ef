/*
 * Creates a new Compose state seeded with the current bassStrengthEnabled value. Each call returns
 * a separate state that does not follow later changes to audioEffectsState.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dalneren.audio.professionalaudioeditor.data.equalizer.AudioEffects

internal class EqualizerBassEnabledState(
    private val audioEffectsState: State<AudioEffects>
) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(audioEffectsState.value.bassStrengthEnabled)
    }
}
