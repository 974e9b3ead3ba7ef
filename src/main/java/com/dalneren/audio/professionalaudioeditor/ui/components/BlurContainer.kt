/*
 * Provides two Compose containers that paint a tinted, blurred backdrop behind caller content, one
 * built along the horizontal axis and one along the vertical. Each stacks three things in a Box:
 * an offset solid rectangle drawn behind everything, a blurred gradient layer sized to the box,
 * and the caller's content on top. Both composables share the same structure and defaults and
 * differ only in gradient direction, blur axes and offset direction.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Default alpha 0.9 gives a gradient running left to right from 0.9 to 0.95 opacity.
 */
@Composable
fun HorizontalBlurContainer(
    modifier: Modifier = Modifier,
    blur: Dp = 8.dp,
    backgroundColor: Color = Color.White,
    backgroundAlpha: Float = 0.9f,
    content: @Composable BoxScope.() -> Unit
) {
    // The solid rectangle keeps the full box size but starts 16dp left, so it covers x from -16dp
    // to width-16dp and leaves the rightmost 16dp strip unfilled by it.
    Box(
        modifier = modifier
            .drawBehind {
                // Solid background, shifted 16dp to the left
                drawRect(
                    color = backgroundColor,
                    topLeft = androidx.compose.ui.geometry.Offset(-16.dp.toPx(), 0f),
                    size = size
                )
            }
    ) {
        // Background blur effect
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    // Modifiers after graphicsLayer draw inside this layer, so the gradient fill
                    // and the faint overlay below are both blurred; TileMode.Decal treats pixels
                    // outside the layer as transparent, so the edges fade out.
                    renderEffect = BlurEffect(
                        blur.toPx(),
                        blur.toPx(),
                        TileMode.Decal
                    )
                }
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            backgroundColor.copy(alpha = backgroundAlpha),
                            backgroundColor.copy(alpha = backgroundAlpha + 0.05f)
                        )
                    ),
                    shape = RectangleShape
                )
                .drawBehind {
                    // Runs after the background modifier, so this faint 0.1-to-0.05 alpha gradient
                    // paints over the main fill but under the layer's children.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                backgroundColor.copy(alpha = 0.1f),
                                backgroundColor.copy(alpha = 0.05f)
                            )
                        )
                    )
                }
        ) {
            Spacer(modifier = Modifier.background(backgroundColor))
        }
        // Called outside the blurred Box, so content draws on top and stays sharp.
        content()
    }
}

@Composable
fun VerticalBlurContainer(
    modifier: Modifier = Modifier,
    blur: Dp = 8.dp,
    backgroundColor: Color = Color.White,
    backgroundAlpha: Float = 0.9f,
    content: @Composable BoxScope.() -> Unit
) {
    // Same size as the box but moved 16dp down, so the top 16dp strip is left unfilled by this
    // rectangle.
    Box(
        modifier = modifier
            .drawBehind {
                // Solid background, shifted 16dp down
                drawRect(
                    color = backgroundColor,
                    topLeft = androidx.compose.ui.geometry.Offset(0f, 16.dp.toPx()),
                    size = size
                )
            }
    ) {
        // Background blur effect
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    // Blur radius applies only along the y axis, matching the vertical gradients
                    // below.
                    renderEffect = BlurEffect(
                        0f, // No blur horizontal
                        blur.toPx(),
                        TileMode.Decal
                    )
                }
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            backgroundColor.copy(alpha = backgroundAlpha),
                            backgroundColor.copy(alpha = backgroundAlpha + 0.05f)
                        )
                    ),
                    shape = RectangleShape
                )
                .drawBehind {
                    // Fades from 0.1 alpha at the top to 0.05 at the bottom.
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                backgroundColor.copy(alpha = 0.1f),
                                backgroundColor.copy(alpha = 0.05f)
                            )
                        )
                    )
                }
        ) {
            Spacer(modifier = Modifier.background(backgroundColor))
        }
        // Drawn last and outside the blurred layer, so the content is not blurred.
        content()
    }
}
