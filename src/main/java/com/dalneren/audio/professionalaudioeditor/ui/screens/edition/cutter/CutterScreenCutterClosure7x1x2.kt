/*
 * Applies the speed slider live. Each new slider value is stored as the preview position, and its
 * rounded index picks the AUDIO_SPEED entry that is set on the player; for example, 4.4f selects
 * index 4.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.roundToInt

internal class CutterScreenCutterClosure7x1x2(
    private val exoPlayer: ExoPlayer,
    private val speedPositionState: MutableFloatState
) : (Float) -> Unit {

    override fun invoke(speed: Float) {
        speedPositionState.floatValue = speed
        val currentSpeedPosition = speedPositionState.floatValue.roundToInt()
        val value = AUDIO_SPEED[currentSpeedPosition].toFloat()
        exoPlayer.setPlaybackSpeed(value)
    }
}
