/*
 * Builds Koin injection parameters that hold a new, empty SavedStateHandle, created fresh on each
 * invocation so no saved state carries over between calls.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object AudioMixerScreenAudioMixerScreenClosure : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(SavedStateHandle())
    }
}
