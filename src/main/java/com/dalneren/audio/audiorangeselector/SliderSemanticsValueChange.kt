/*
 * Handles value changes that come from accessibility actions. The requested value is clamped to
 * the range and, for a discrete slider, snapped to the nearest step. `onValueChange` and then
 * `onValueChangeFinished` are called only when the result differs from the current value. The
 * Boolean result reports whether a change was applied.
 */
package com.dalneren.audio.audiorangeselector

import com.dalneren.audio.audiorangeselector.utils.lerp
import kotlin.math.abs

/**
 * Represents the action performed when the slider's value changes due to a semantic action.
 *
 * This class handles the logic for updating the slider's value, ensuring that it respects
 * the value range and any defined step increments. It's invoked when the user interacts
 * with the slider through accessibility services.
 *
 * @param valueRange The range of possible values for the slider.
 * @param steps The number of discrete steps the slider has. If `0`, the slider is continuous.
 * @param coerced The current coerced value of the slider, used to detect if a change has occurred.
 * @param onValueChange The callback to be invoked when the slider's value changes.
 * @param onValueChangeFinished The callback to be invoked after the value change has been processed.
 */
internal class SliderSemanticsValueChange(
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val steps: Int,
    private val coerced: Float,
    private val onValueChange: (Float) -> Unit,
    private val onValueChangeFinished: (() -> Unit)?
) : (Float) -> Boolean {

    /**
     * Coerces and potentially snaps the new value before invoking the [onValueChange] callback.
     *
     * @param new The new desired value for the slider.
     * @return `true` if the value was successfully updated, `false` otherwise.
     */
    override fun invoke(new: Float): Boolean {
        // First, ensure the new value is within the defined min/max range.
        val requested = new.coerceIn(valueRange.start, valueRange.endInclusive)
        var newCoerced = requested

        // If the slider is discrete, snap the value to the nearest step.
        if (steps > 0) {
            // Initialize the minimum distance with the coerced value to find the closest step.
            var distance = newCoerced
            // Visits steps + 2 evenly spaced points, both range ends included. For a range of
            // 0..10 with steps 4, the points are 0, 2, 4, 6, 8 and 10.
            for (i in 0..steps + 1) {
                val stepValue = lerp(
                    valueRange.start,
                    valueRange.endInclusive,
                    i.toFloat() / (steps + 1)
                )
                val stepDistance = stepValue - requested

                // Using <= lets a later point win a tie. With points 0, 2 … 10, a value of 5.0 is
                // equally near 4 and 6, and it snaps to 6, while 6.9 snaps to 6.
                if (abs(stepDistance) <= distance) {
                    distance = abs(stepDistance)
                    newCoerced = stepValue
                }
            }
        }

        // Only invoke the callback if the coerced value is different from the current one.
        return if (newCoerced != coerced) {
            // The new value is reported before the finished callback, so listeners see the final
            // value when the action completes.
            onValueChange(newCoerced)
            onValueChangeFinished?.invoke()
            true // Indicate that the value was successfully updated.
        } else {
            // Returned when the clamped, snapped value equals the current one. For example, a
            // current value of 6 with a request of 6.9 on the grid above makes no change.
            false // Indicate that no change was made.
        }
    }
}
