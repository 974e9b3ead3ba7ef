/*
 * Checks the range selector's plain helpers: mapping a value onto a track's pixel span, and
 * snapping to evenly spaced ticks.
 */
package com.dalneren.audio.audiorangeselector

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class MediaRangeSelectorTest {
    @Test
    fun valuesScaleToOffsetsWithinTheTrackAndSnapToTheNearestTick() {
        // The midpoint of 0..60000 maps to the midpoint of 100..500, 300; 90000 clamps to 500, and
        // an empty range gives the start.
        assertEquals(300f, rangeSliderImplScaleToOffset(0f..60_000f, 100f, 500f, 30_000f))
        assertEquals(500f, rangeSliderImplScaleToOffset(0f..60_000f, 100f, 500f, 90_000f))
        assertEquals(100f, rangeSliderImplScaleToOffset(0f..0f, 100f, 500f, 10f))

        val ticks = stepsToTickFractions(3)
        assertArrayEquals(floatArrayOf(0f, .25f, .5f, .75f, 1f), ticks, 0f)
        assertEquals(0, stepsToTickFractions(0).size)
        assertEquals(200f, snapValueToTick(230f, ticks, 100f, 500f))
        assertEquals(230f, snapValueToTick(230f, FloatArray(0), 100f, 500f))
    }
}
