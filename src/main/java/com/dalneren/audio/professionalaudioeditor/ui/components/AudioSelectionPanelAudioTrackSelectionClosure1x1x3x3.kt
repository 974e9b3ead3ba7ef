package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Page shown while no sound is downloaded: it leads to the online sounds. */
internal fun AudioSelectionPanelAudioTrackSelectionClosure1x1x3x3(
    onNavigateOnlineTracks: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit = { animatedVisibilityScope: AnimatedVisibilityScope ->
        NoContent(onClick = onNavigateOnlineTracks)
    }
