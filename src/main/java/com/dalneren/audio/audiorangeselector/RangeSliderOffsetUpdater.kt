/*
 * Recomputes the pixel offsets of both range-slider thumbs from the selected range and writes them
 * into the shared offset states the slider reads. The usable span runs from half the start thumb's
 * width to the track width minus half the end thumb's width. Both ends of the range are mapped
 * into that span through rangeSliderImplScaleToOffset.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.MutableState
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay

internal class RangeSliderOffsetUpdater(
    private val rawOffsetStart: MutableState<Float>,
    private val value: ClosedFloatingPointRange<Float>,
    private val rawOffsetEnd: MutableState<Float>,
    private val totalWidth: MutableState<Int>,
    private val endThumbWidth: MutableState<Float>,
    private val startThumbWidth: MutableState<Float>,
    private val valueRange: ClosedFloatingPointRange<Float>,
) {
    suspend fun update() {
        // Waits 300 ms before reading the widths, so it uses the widths present after the wait; if
        // the coroutine is cancelled during the wait, neither offset is written.
        delay(300)
        val totalWidthPx = totalWidth.value.toFloat()
        val endThumbWidthPx = endThumbWidth.value
        // Clamped at zero, so an unmeasured track never gives a negative bound, e.g. width 400 and
        // end thumb 20 give 390, width 0 gives 0.
        val maxOffset = max(
            a = totalWidthPx - endThumbWidthPx / 2f,
            b = 0f,
        )
        val startThumbWidthPx = startThumbWidth.value
        // Capped at maxOffset so the span is never inverted; with width 0 both bounds are 0.
        val minOffset = min(
            a = startThumbWidthPx / 2f,
            b = maxOffset,
        )
        rawOffsetStart.value = rangeSliderImplScaleToOffset(
            userRange = valueRange,
            minPx = minOffset,
            maxPx = maxOffset,
            current = value.start,
        )
        rawOffsetEnd.value = rangeSliderImplScaleToOffset(
            userRange = valueRange,
            minPx = minOffset,
            maxPx = maxOffset,
            current = value.endInclusive,
        )
    }
}
