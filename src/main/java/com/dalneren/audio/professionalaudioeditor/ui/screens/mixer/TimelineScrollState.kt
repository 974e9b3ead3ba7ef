/*
 * Bundles a Compose scroll state with the timeline's pixels-per-second scale.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.ScrollState

data class TimelineScrollState(
    val scrollState: ScrollState,
    val pixelsPerSecond: Float
)
