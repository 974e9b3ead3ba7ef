/*
 * Handles a seek value in milliseconds by pausing playback that is running, clamping the value to
 * the total duration, scrolling the timeline to it and reporting the time in seconds.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class AudioMixerScreenMixerPlaybackControlsClosure1x1x1x1x1(
    private val isPlaying: Boolean,
    private val onPlaybackToggle: () -> Unit,
    private val totalDurationMs: Float,
    private val onTimeUpdate: (Float, Boolean) -> Unit,
    private val isPlayState: MutableState<Boolean>,
    private val scrollState: ScrollState?,
    private val pixelsPerSecond: Float,
    private val coroutineScope: CoroutineScope
) : (Float) -> Unit {
    override fun invoke(seekValue: Float) {
        // The playback toggle pauses playback here, and isPlayState set to true tells the
        // companion no-argument handler to toggle playback back when the seek ends.
        if (isPlaying) {
            onPlaybackToggle()
            isPlayState.value = true
        }
        // With totalDurationMs 5000, a seek of 6200 becomes 5000 and a seek of -30 becomes 0.
        val clamped = seekValue.coerceIn(0f, totalDurationMs)
        updateTimelineScroll(scrollState, pixelsPerSecond, coroutineScope, clamped)
        // Divides milliseconds by 1000, so 2500 is sent as 2.5, and true marks this as a mid-seek
        // update, unlike the false that the end handler sends.
        onTimeUpdate(clamped / 1000f, true)
    }
}
