package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp

/**
 * Draws the timeline in layers around its content, using the drawing scope's density to turn the
 * screen width into pixels.
 */
internal class AudioMixerTimelineHorizontalTimelineScrollClosure5x1x1x1x1x1(
    private val screenWidthDp: Dp,
    private val pixelsPerSecond: Float,
    private val scrollState: ScrollState,
    private val trimDrag: TrimHandleDrag,
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        // The background is drawn first so the content covers it.
        drawScope.drawTimelineBackground()
        drawScope.drawContent()
        // The playhead is drawn after the content, so it appears on top.
        drawScope.drawPlayhead(with(drawScope) { screenWidthDp.toPx() })
        // The horizontal scroll position is passed in pixels, together with the current trim drag.
        drawScope.drawTrimGuide(pixelsPerSecond, with(drawScope) { screenWidthDp.toPx() }, scrollState.value.toFloat(), trimDrag)
    }
}
