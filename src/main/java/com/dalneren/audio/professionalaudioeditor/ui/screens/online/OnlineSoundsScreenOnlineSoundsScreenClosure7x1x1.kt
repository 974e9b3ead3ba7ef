package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

// Switches the screen to the search results for the given query.
internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x1x1(
    private val navigationState: MutableState<OnlineSoundsNavigationState>
) : (String) -> Unit {
    override fun invoke(query: String) {
        navigationState.value = OnlineSoundsNavigationState.Main.Search(query)
    }
}
