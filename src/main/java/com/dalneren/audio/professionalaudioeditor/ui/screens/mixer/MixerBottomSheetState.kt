/*
 * Picks the content MixerBottomSheetContainer renders; Hidden renders nothing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

/**
 * Bottom sheet state for mixer
 */
sealed class MixerBottomSheetState {
    object Hidden : MixerBottomSheetState()
    object TrackSelection : MixerBottomSheetState()
    /**
     * The trackId, possibly null, is passed unchanged to volumeControlsContent.
     */
    data class VolumeControls(val trackId: Long?) : MixerBottomSheetState()
}
