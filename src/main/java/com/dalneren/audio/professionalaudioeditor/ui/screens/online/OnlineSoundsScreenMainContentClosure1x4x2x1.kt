/*
 * Callback object that asks onRetryLoadList to reload the TopRated list when invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal class OnlineSoundsScreenMainContentClosure1x4x2x1(
    private val onRetryLoadList: (SoundMainSortType) -> Unit
) : () -> Unit {
    override fun invoke() {
        onRetryLoadList(SoundMainSortType.TopRated)
    }
}
