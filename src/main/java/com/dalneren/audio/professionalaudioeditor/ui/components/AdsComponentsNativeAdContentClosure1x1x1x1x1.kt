/*
 * Paints a rounded background in the given surface color behind the wrapped content, then draws
 * that content over it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

internal class AdsComponentsNativeAdContentClosure1x1x1x1x1(private val surface: Color) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        drawWithContent.drawRoundRect(color = surface, cornerRadius = CornerRadius(with(drawWithContent) { 10.dp.toPx() }))
        // The content comes after the fill so the fill does not cover it.
        drawWithContent.drawContent()
    }
}
