package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp

internal class AudioMixerTimelineHorizontalTimelineScrollClosure5x1x1x1x1x1(
    private val screenWidthDp: Dp,
    private val pixelsPerSecond: Float,
    private val scrollState: ScrollState,
    private val trimDrag: TrimHandleDrag,
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        drawTimelineBackground(drawScope)
        drawScope.drawContent()
        drawPlayhead(drawScope, with(drawScope) { screenWidthDp.toPx() })
        drawTrimGuide(drawScope, pixelsPerSecond, with(drawScope) { screenWidthDp.toPx() }, scrollState.value, trimDrag)
    }
}
