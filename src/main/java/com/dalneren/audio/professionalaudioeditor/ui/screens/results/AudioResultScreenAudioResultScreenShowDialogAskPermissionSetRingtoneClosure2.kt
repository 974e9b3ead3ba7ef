/*
 * Each call builds a separate Compose mutable Boolean state set to false, so two calls never share
 * a flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AudioResultScreenAudioResultScreenShowDialogAskPermissionSetRingtoneClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
