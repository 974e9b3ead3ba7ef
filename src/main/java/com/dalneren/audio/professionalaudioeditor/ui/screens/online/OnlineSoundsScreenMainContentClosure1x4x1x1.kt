/*
 * Callback object that navigates to the Sort section keyed by SoundMainSortType.TopRated.value
 * when invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal class OnlineSoundsScreenMainContentClosure1x4x1x1(
    private val onNavigateToSection: (SoundSectionType) -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateToSection(SoundSectionType.Sort(SoundMainSortType.TopRated.value))
    }
}
