/*
 * Supplies a Long computed by getDuration from the current progress, truncated to Long, and a
 * speed fixed at construction.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.MutableFloatState

internal class AudioComponentsAudioPlayBoxMDurationClosure9x1x2x2x1(
    private val speed: Float,
    private val audioProgress: MutableFloatState,
) : () -> Long {
    override fun invoke(): Long = getDuration(audioProgress.floatValue.toLong(), speed)
}
