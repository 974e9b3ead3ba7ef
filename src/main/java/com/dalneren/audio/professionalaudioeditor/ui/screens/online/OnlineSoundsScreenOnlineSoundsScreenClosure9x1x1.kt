/*
 * Sort callback that asks the Freesound view model to refresh, passing along the chosen
 * SoundMainSortType unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.FreesoundViewModel

internal class OnlineSoundsScreenOnlineSoundsScreenClosure9x1x1(
    private val receiver: FreesoundViewModel
) : (SoundMainSortType) -> Unit {
    override fun invoke(sortType: SoundMainSortType) {
        receiver.refresh(sortType)
    }
}
