/*
 * Placement step for a range-slider layout: it takes placeables that are already measured,
 * together with precomputed offsets, and places the track, the start thumb, the end thumb and the
 * line track in that order. Every call goes through placeRelative, so in right-to-left layouts
 * each x offset is mirrored against the layout's width. The lambda holds no state beyond its
 * constructor arguments.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.layout.Placeable

internal class RangeSliderPlacementLambda(
    private val trackPlaceable: Placeable,
    private val trackOffsetX: Int,
    private val trackOffsetY: Int,
    private val startThumbPlaceable: Placeable,
    private val startThumbOffsetX: Int,
    private val startThumbOffsetY: Int,
    private val endThumbPlaceable: Placeable,
    private val endThumbOffsetX: Int,
    private val endThumbOffsetY: Int,
    private val lineTrackPlaceable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            trackPlaceable.placeRelative(
                x = trackOffsetX,
                y = trackOffsetY,
            )
            startThumbPlaceable.placeRelative(
                x = startThumbOffsetX,
                y = startThumbOffsetY,
            )
            endThumbPlaceable.placeRelative(
                x = endThumbOffsetX,
                y = endThumbOffsetY,
            )
            // The line track has no offsets of its own; it takes the track's x and y so both cover
            // the same area.
            lineTrackPlaceable.placeRelative(
                x = trackOffsetX,
                y = trackOffsetY,
            )
        }
    }
}
