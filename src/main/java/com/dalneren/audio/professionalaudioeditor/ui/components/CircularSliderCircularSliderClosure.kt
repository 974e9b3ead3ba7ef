package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Lambda di disegno nel contesto DrawScope usata dal componente CircularSlider.
 * Non disegna nulla.
 */
internal object CircularSliderCircularSliderClosure : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = Unit
}
