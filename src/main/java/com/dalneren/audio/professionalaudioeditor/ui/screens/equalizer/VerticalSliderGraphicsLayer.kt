/*
 * Turns the content 270 degrees about its top-left corner, so anything that ran left to right now
 * runs bottom to top.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

internal object VerticalSliderGraphicsLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationZ = 270f
        graphicsLayer.transformOrigin = TransformOrigin(0f, 0f)
    }
}
