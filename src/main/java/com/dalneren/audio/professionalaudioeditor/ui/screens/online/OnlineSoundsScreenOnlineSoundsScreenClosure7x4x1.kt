/*
 * Callback that sets the shared navigation state to Main.Content each time it is invoked, with no
 * condition checked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x4x1(
    private val navigationState: MutableState<OnlineSoundsNavigationState>
) : () -> Unit {
    override fun invoke() {
        navigationState.value = OnlineSoundsNavigationState.Main.Content
    }
}
