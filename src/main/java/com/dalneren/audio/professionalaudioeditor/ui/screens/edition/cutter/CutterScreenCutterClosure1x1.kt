/*
 * Fills a 1000 ms keyframe spec whose values are fractions of the song's duration, rising to 40
 * percent of it and then holding there.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing

import com.dalneren.audio.professionalaudioeditor.data.Music

internal class CutterScreenCutterClosure1x1(private val selectedSong: Music) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        with(keyframes) {
            durationMillis = 1000
            (selectedSong.duration * 0f at 0) using LinearOutSlowInEasing
            (selectedSong.duration * 0.2f at 15) using FastOutLinearInEasing
            // With a 60000 duration: 0 at 0 ms, 12000 at 15 ms and 24000 at 75 ms, held flat until
            // 225 ms; the animation's own target is reached at 1000 ms.
            selectedSong.duration * 0.4f at 75
            selectedSong.duration * 0.4f at 225
        }
    }
}
