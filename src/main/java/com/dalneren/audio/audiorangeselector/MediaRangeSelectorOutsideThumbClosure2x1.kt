/*
 * Turns a tap's x coordinate into a seek position across valueRange, reading right to left when
 * isRtl, and delivers it to onSeek, rounded to a Long, on the main dispatcher.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.geometry.Offset
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

internal class MediaRangeSelectorOutsideThumbClosure2x1(
    private val minOffset: Float,
    private val maxOffset: Float,
    private val isRtl: Boolean,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val scope: CoroutineScope,
    private val onSeek: (Long) -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Taps whose x lies outside minOffset..maxOffset (both ends included) are dropped without
        // seeking.
        if (offset.x in minOffset..maxOffset) {
            val seekPosition = if (isRtl) {
                (maxOffset - offset.x) * (valueRange.endInclusive - valueRange.start) /
                        (maxOffset - minOffset) + valueRange.start
            } else {
                (offset.x - minOffset) * (valueRange.endInclusive - valueRange.start) /
                        (maxOffset - minOffset) + valueRange.start
            }
            // Clamping bounds the value to valueRange before roundToLong; for example, x =
            // maxOffset maps to endInclusive when reading left to right.
            val validatedPosition = seekPosition.coerceIn(valueRange.start, valueRange.endInclusive)
            scope.launch(Dispatchers.Main) { onSeek(validatedPosition.roundToLong()) }
        }
    }
}
