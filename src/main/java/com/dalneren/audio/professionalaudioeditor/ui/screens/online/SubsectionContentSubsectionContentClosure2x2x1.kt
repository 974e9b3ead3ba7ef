/*
 * Retry callback that sends SubsectionEvent.Retry to the view model each time it is invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal class SubsectionContentSubsectionContentClosure2x2x1(
    private val viewModel: SubsectionSoundViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SubsectionEvent.Retry)
    }
}
