package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.Composable

/**
 * Container for bottom sheet content
 * Manages which content to display based on state
 *
 * @param state Current bottom sheet state
 * @param volumeControlsContent Volume controls content
 * @param trackSelectionContent Track selection content
 * @param onDismiss Dismiss callback
 */
@Composable
fun MixerBottomSheetContainer(
    state: MixerBottomSheetState,
    volumeControlsContent: @Composable (trackId: Long?, onDismiss: () -> Unit) -> Unit,
    trackSelectionContent: @Composable (onDismiss: () -> Unit) -> Unit,
    onDismiss: () -> Unit
) {
    when (state) {
        is MixerBottomSheetState.VolumeControls -> {
            volumeControlsContent(state.trackId, onDismiss)
        }

        is MixerBottomSheetState.TrackSelection -> {
            trackSelectionContent(onDismiss)
        }

        MixerBottomSheetState.Hidden -> {
            // Nothing to render
        }
    }
}
