/*
 * Holds one top-level Compose state offset that is shared across the selector, and private dp
 * sizes for the handles, the thumb and the audio and video tracks.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

// Shared position of the centre-red marker
var centerRedOffset by mutableStateOf(Offset.Zero)

private val HandleHeight = 20.dp
private val HandleWidth = 20.dp
private val ThumbWidth = 20.dp
private val AudioTrackHeight = 164.dp
private val VideoTrackHeight = 50.dp

/**
 * The audio centre thumb is 1dp shorter than its 164dp track, while the video centre thumb matches
 * its track height.
 */
private val AudioCenterThumbHeight = 163.dp
private val VideoCenterThumbHeight = VideoTrackHeight
