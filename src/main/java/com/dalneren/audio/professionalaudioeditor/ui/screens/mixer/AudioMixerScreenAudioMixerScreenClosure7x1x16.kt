/*
 * Closes the given mixer bottom sheet panel by calling the view model toggle that belongs to it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

internal class AudioMixerScreenAudioMixerScreenClosure7x1x16(private val currentPanel: MixerBottomSheetState, private val mixerViewModel: MixerViewModel) : () -> Unit {
    override fun invoke() {
        when(currentPanel) {
            is MixerBottomSheetState.VolumeControls -> mixerViewModel.toggleVolumePanel(id = null)
            is MixerBottomSheetState.TrackSelection -> mixerViewModel.toggleAudioSelection()
            // The panel is fixed when the object is built, so for a Hidden sheet this call does
            // nothing.
            MixerBottomSheetState.Hidden -> {}
        }
    }

}
