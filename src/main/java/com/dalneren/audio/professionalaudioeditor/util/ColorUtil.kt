package com.dalneren.audio.professionalaudioeditor.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import kotlin.math.abs

/**
 * Utility object for generating and manipulating deterministic colors based on object hash codes.
 * Provides functions for creating pastel and vibrant colors derived from object hash codes,
 * as well as color manipulation utilities.
 */
object ColorUtil {

    /**
     * Generates a consistent pastel color derived from the given object's hash code.
     *
     * @param input Any object from which to derive the color. Null values will produce a fallback pastel color.
     * @return A Color instance with RGB values in the soft (lighter) range.
     *
     */
    fun softColor(input: Any?): Color {
        val hash = input.hashCode()
        // Generate a pastel color based on the hash code
        val r = abs(hash) % 64 + 128            // Red value in 128..191
        val g = abs(hash / 256) % 64 + 128      // Green value in 128..191
        val b = abs(hash / 65536) % 64 + 128    // Blue value in 128..191
        return Color(r, g, b)
    }

    /**
     * Generates a consistent vibrant (more saturated) color derived from the given object's hash code.
     *
     * @param input Any object from which to derive the color. Null values will produce a fallback vibrant color.
     * @return A Color instance with RGB values in the vibrant range.
     */
    fun vibrantColor(input: Any?): Color {
        val hash = input.hashCode()
        // Generate a vibrant color based on the hash code
        val r = abs(hash) % 128 + 64            // Red value in 64..191
        val g = abs(hash / 256) % 128 + 64      // Green value in 64..191
        val b = abs(hash / 65536) % 128 + 64    // Blue value in 64..191
        return Color(r, g, b)
    }


    /**
     * Darkens the color by applying the specified factor.
     *
     * @param factor The amount to darken the color. A value of 1.0 results in no change, 0.0 results in black.
     * @return A darker version of the original color.
     */
    fun Color.darken(factor: Float = 0.8f): Color {
        return lerp(this, Color.Black, 1f - factor) // Interpolate between the current color and black
    }
}
