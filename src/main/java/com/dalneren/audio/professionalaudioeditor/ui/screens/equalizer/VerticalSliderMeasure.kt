/*
 * Layout measure for the rotated slider. After measuring, it reports the child's width and height
 * swapped, so the parent reserves a box as wide as the child is tall.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal object VerticalSliderMeasure : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Measure with swapped dimensions for the rotated slider
        val placeable = measurable.measure(
            Constraints(
                minWidth = constraints.minHeight,
                maxWidth = constraints.maxHeight,
                minHeight = constraints.minWidth,
                maxHeight = constraints.maxWidth,
            )
        )
        // A child measured at 300 by 48 px gives a layout 48 px wide and 300 px tall, and the
        // child is placed at x = -300, one full width left of the box origin.
        return measureScope.layout(placeable.height, placeable.width) {
            placeable.place(
                x = -placeable.width,
                y = 0,
            )
        }
    }
}
