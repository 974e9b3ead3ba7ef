/*
 * Checks that formatTextDraw writes a value with its unit's suffix, dividing bit and sampling
 * rates by a thousand: 128000 becomes 128k and 44100 becomes 44.1kHz.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import org.junit.Assert.assertEquals
import org.junit.Test

class UnitSliderTest {
    @Test
    fun valuesAreWrittenInTheirUnit() {
        assertEquals("128k", formatTextDraw(128_000f, Units.BIT_RATE))
        assertEquals("44.1kHz", formatTextDraw(44_100f, Units.SAMPLING_RATES))
        assertEquals("-3.5dB", formatTextDraw(-3.5f, Units.VOLUME))
        assertEquals("1.5x", formatTextDraw(1.5f, Units.NONE))
    }
}
