/*
 * Section callback that turns the chosen section into a navigation state and stores it: a Category
 * section opens the Category state and a Sort section opens SortedList, each carrying the
 * section's value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

internal class OnlineSoundsScreenOnlineSoundsScreenClosure9x1x2x1(
    private val navigationState: MutableState<OnlineSoundsNavigationState>
) : (SoundSectionType) -> Unit {
    override fun invoke(section: SoundSectionType) {
        navigationState.value =
            when (section) {
                is SoundSectionType.Category -> OnlineSoundsNavigationState.Category(section.value)
                is SoundSectionType.Sort -> OnlineSoundsNavigationState.SortedList(section.value)
            }
    }
}
