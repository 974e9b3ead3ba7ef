/*
 * Result callback that sends navigation back to Main.Content only when success is false; a true
 * result leaves the navigation state unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x3x1(
    private val navigationState: MutableState<OnlineSoundsNavigationState>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            navigationState.value = OnlineSoundsNavigationState.Main.Content
        }
    }
}
