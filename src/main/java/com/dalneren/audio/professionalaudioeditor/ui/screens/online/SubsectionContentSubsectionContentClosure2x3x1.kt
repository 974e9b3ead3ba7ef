/*
 * Load-more callback that does nothing while the loading flag is true. Otherwise it sets the flag,
 * sends LoadMore to the view model, and clears the flag once onEvent returns.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState

internal class SubsectionContentSubsectionContentClosure2x3x1(
    private val viewModel: SubsectionSoundViewModel,
    private val isLoadingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!isLoadingState.component1()) {
            isLoadingState.component2().invoke(true)
            viewModel.onEvent(SubsectionEvent.LoadMore)
            isLoadingState.component2().invoke(false)
        }
    }
}
