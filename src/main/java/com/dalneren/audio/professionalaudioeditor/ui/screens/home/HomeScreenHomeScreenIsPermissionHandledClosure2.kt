/*
 * Factory for a Boolean state: each invocation creates a new, independent MutableState that starts
 * at false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object HomeScreenHomeScreenIsPermissionHandledClosure2 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
