/*
 * Converts a tap's x coordinate within minOffset..maxOffset into a position inside cuttingRange,
 * mirrored when isRtl, and passes it to onSeek, rounded to a Long, on the main dispatcher.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.geometry.Offset
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

internal class MediaRangeSelectorCentralThumbClosure2x1(
    private val minOffset: Float,
    private val maxOffset: Float,
    private val isRtl: Boolean,
    private val cuttingRange: ClosedFloatingPointRange<Float>,
    private val scope: CoroutineScope,
    private val onSeek: (Long) -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        if (offset.x in minOffset..maxOffset) {
            // With offsets 0..200 and a range of 1000..3000, x = 50 gives 1500, or 2500 under RTL,
            // where distance is measured from maxOffset.
            val seekPosition = if (isRtl) {
                (maxOffset - offset.x) * (cuttingRange.endInclusive - cuttingRange.start) /
                        (maxOffset - minOffset) + cuttingRange.start
            } else {
                (offset.x - minOffset) * (cuttingRange.endInclusive - cuttingRange.start) /
                        (maxOffset - minOffset) + cuttingRange.start
            }
            val validatedPosition = seekPosition.coerceIn(cuttingRange.start, cuttingRange.endInclusive)
            // onSeek runs in a launched coroutine, so invoke returns before the seek happens.
            scope.launch(Dispatchers.Main) { onSeek(validatedPosition.roundToLong()) }
        }
    }
}
