/*
 * A callback that asks the view model to drop its cached audio amplitudes. It holds no state of
 * its own.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class CutterScreenCutterScreenClosure3x2x2(private val viewModel: AppViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearCacheAudioAmplitudes()
    }
}
