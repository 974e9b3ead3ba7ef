/*
 * Builds the draw-with-cache callback for the horizontal timeline: each cache pass registers a
 * draw-with-content lambda that receives the screen width, pixels per second, scroll state and
 * current trim drag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

internal class AudioMixerTimelineHorizontalTimelineScrollClosure5x1x1x1x1(
    private val screenWidthDp: Dp,
    private val pixelsPerSecond: Float,
    private val scrollState: ScrollState,
    private val trimDrag: TrimHandleDrag
) : Function1<CacheDrawScope, DrawResult> {
    public override operator fun invoke(drawWithCache: CacheDrawScope): DrawResult {
        // The returned DrawResult is what the cache keeps until its read state changes.
        return drawWithCache.onDrawWithContent(AudioMixerTimelineHorizontalTimelineScrollClosure5x1x1x1x1x1(screenWidthDp, pixelsPerSecond, scrollState, trimDrag))
    }
}
