/*
 * Supplies the default colours for the media slider. Unspecified colours come from the current
 * Material 3 colour scheme, so this must be called from a composable.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Contains the default values used by [MediaSlider].
 *
 * This object allows users to specify default colors while maintaining a customizable design.
 */
object MediaSliderDefaults {

    /**
     * Creates the [MediaSliderColors] used by a [MediaSlider].
     *
     * For convenience, colors are provided from the current [MaterialTheme.colorScheme]
     * but also allow for custom colors to be passed in.
     */
    @Composable
    fun colors(
        thumbColor: Color = MaterialTheme.colorScheme.primary,
        activeTrackColor: Color = MaterialTheme.colorScheme.primary,
        strokeTrackColor: Color = MaterialTheme.colorScheme.secondary,
        activeStrokeTrackColor: Color = MaterialTheme.colorScheme.secondary,
        progressColor: Color = Color(0xFFFF0033)
    ): MediaSliderColors {
        // The progress colour defaults to a fixed literal rather than a theme colour, so it stays
        // the same in light and dark schemes.
        return MediaSliderColors(
            thumbColor = thumbColor,
            activeTrackColor = activeTrackColor,
            strokeTrackColor = strokeTrackColor,
            activeStrokeTrackColor = activeStrokeTrackColor,
            progressColor = progressColor,
        )
    }
}
