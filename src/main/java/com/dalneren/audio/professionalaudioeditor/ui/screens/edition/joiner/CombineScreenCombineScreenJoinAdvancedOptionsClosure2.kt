/*
 * An initializer that returns a new state holding a default JoinAdvancedOptions. Each call gives a
 * separate object, so any sharing depends on the caller keeping that instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions

internal object CombineScreenCombineScreenJoinAdvancedOptionsClosure2 : () -> MutableState<JoinAdvancedOptions> {

    override fun invoke(): MutableState<JoinAdvancedOptions> {
        return mutableStateOf(JoinAdvancedOptions())
    }
}
