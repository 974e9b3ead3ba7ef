package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

// Leaves the screen from the main content, otherwise returns to the main content.
internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x10x1(
    private val onBack: () -> Unit,
    private val navigationState: MutableState<OnlineSoundsNavigationState>
) : () -> Unit {
    override fun invoke() {
        if (navigationState.value == OnlineSoundsNavigationState.Main.Content) {
            onBack()
        } else {
            navigationState.value = OnlineSoundsNavigationState.Main.Content
        }
    }
}
