package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Page shown while no sound is downloaded: it leads to the online sounds. */
internal class AudioSelectionPanelAudioTrackSelectionClosure1x1x3x3(
    private val onNavigateOnlineTracks: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        NoContent(onClick = onNavigateOnlineTracks)
    }
}
