/*
 * Builds a one-second float keyframe animation whose values are fractions of the selected video's
 * duration, passed as a keyframes block to an animation spec.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing

import com.dalneren.audio.professionalaudioeditor.data.Video

internal class VideoToAudioScreenVideoToAudioConversonClosure1x1(
    private val selectedVideo: Video,
) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        // Values scale with the video duration; the timestamps are fixed milliseconds.
        keyframes.apply {
            durationMillis = 1000
            // For a 10000 ms video the values run 0, 2000, 4000 and 4000 at 0, 15, 75 and 225 ms.
            // From 225 ms to 1000 ms the value moves toward the animation's target.
            selectedVideo.duration * 0f at 0 using LinearOutSlowInEasing
            selectedVideo.duration * 0.2f at 15 using FastOutLinearInEasing
            selectedVideo.duration * 0.4f at 75
            selectedVideo.duration * 0.4f at 225
        }
    }
}
