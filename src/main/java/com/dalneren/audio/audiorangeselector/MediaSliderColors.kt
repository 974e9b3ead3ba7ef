/*
 * Holds the five colours a media slider is drawn with. Each accessor wraps its colour in
 * `rememberUpdatedState`, so composables receive a stable State object whose value follows the
 * latest colour after recomposition. Instances are built through `MediaSliderDefaults.colors`,
 * since the constructor is internal. `equals` and `hashCode` let Compose compare colour sets
 * between recompositions.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * A class that holds the colors for a [MediaSlider].
 *
 * This is created by [MediaSliderDefaults.colors] and used by the components
 * to render the slider.
 *
 * @param thumbColor The color of the slider's thumb.
 * @param activeTrackColor The color of the active part of the track.
 * @param strokeTrackColor The color of the inactive part of the track.
 * @param activeStrokeTrackColor The color of the outline of the active track.
 * @param progressColor The color used to highlight the current playback progress.
 */
class MediaSliderColors internal constructor(
   private val thumbColor: Color,
   private val activeTrackColor: Color,
   private val strokeTrackColor: Color,
   private val activeStrokeTrackColor: Color,
   private val progressColor: Color
) {
    /**
     * Represents the color used for the thumb in this slider.
     */
    @Composable
    internal fun thumbColor(): State<Color> =
        rememberUpdatedState(thumbColor)

    /**
     * Represents the color used for the active track in this slider.
     */
    @Composable
    internal fun trackColor(): State<Color> =
        rememberUpdatedState(activeTrackColor)

    /**
     * Represents the stroke color used for the inactive track in this slider.
     */
    @Composable
    internal fun strokeTrackColor(): State<Color> {
        return rememberUpdatedState(strokeTrackColor)
    }

    /**
     * Exposes the outline colour of the active track, wrapped in State like the other accessors.
     */
    @Composable
    internal fun activeStrokeTrackColor(): State<Color> {
        return rememberUpdatedState(activeStrokeTrackColor)
    }

    /**
     * Exposes the colour used to draw the playback progress.
     */
    @Composable
    internal fun progressColor(): State<Color> = rememberUpdatedState(progressColor)

    /**
     * Hashes only the thumb and active-track colours. `equals` also compares both of them, so
     * equal instances always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = thumbColor.hashCode()
        result = 31 * result + activeTrackColor.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes the check exact and symmetric; a null `other` fails
        // here.
        if (javaClass != other?.javaClass) return false

        other as MediaSliderColors

        if (thumbColor != other.thumbColor) return false
        if (activeTrackColor != other.activeTrackColor) return false
        if (strokeTrackColor != other.strokeTrackColor) return false
        if (activeStrokeTrackColor != other.activeStrokeTrackColor) return false
        if (progressColor != other.progressColor) return false

        return true
    }
}
