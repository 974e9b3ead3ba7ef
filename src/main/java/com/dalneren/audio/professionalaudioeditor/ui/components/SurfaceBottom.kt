/*
 * One Surface with a fixed shadow that pads only its content for the navigation bar.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Surface for the bottom of a screen: raised by a shadow, its [content] kept above the
 * navigation bar.
 */
@Composable
fun SurfaceBottom(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    content: @Composable () -> Unit = {
    }
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        shadowElevation = 8.dp
    ) {
        // The padding sits inside the Surface, so the colour and shadow reach under the navigation
        // bar while the content stays above it.
        Box(modifier = Modifier.navigationBarsPadding()) {
            content()
        }
    }
}
