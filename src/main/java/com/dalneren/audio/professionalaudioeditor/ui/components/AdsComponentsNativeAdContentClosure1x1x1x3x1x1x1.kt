/*
 * Draw callback that stretches a Drawable over the whole draw area and paints it on the Android
 * canvas, without drawing the wrapped content.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas

internal class AdsComponentsNativeAdContentClosure1x1x1x3x1x1x1(private val drawable: Drawable) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        val canvas = drawWithContent.drawContext.canvas
        // Float sizes are truncated toward zero, so a 120.7 px width gives a bound of 120.
        drawable.setBounds(0, 0, drawWithContent.size.width.toInt(), drawWithContent.size.height.toInt())
        drawable.draw(canvas.nativeCanvas)
    }
}
