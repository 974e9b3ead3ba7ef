/*
 * Sort callback that passes each chosen SoundSortType unchanged to the subsection view model's
 * updateSort.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x12(
    private val subsectionViewModel: SubsectionSoundViewModel
) : (SoundSortType) -> Unit {
    override fun invoke(it: SoundSortType) {
        subsectionViewModel.updateSort(it)
    }
}
