/*
 * Wraps a clickable Card in a Box that follows horizontal drags: the card is shifted by the
 * offsetX Animatable, and a red-pink backdrop grows with the drag distance. Both drag callbacks
 * receive the same offsetX, pixel threshold, coroutine scope and hasVibrated flag, and the end
 * callback also gets isDragging and onDelete, so one piece of remembered state ties drag and
 * release together.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun DraggableCard(
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
    shape: Shape,
    colors: CardColors,
    content: @Composable ColumnScope.() -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()

    // 120dp in pixels; at density 2.0 this is 240px, so a 60px drag gives the backdrop alpha 0.25
    // and anything from 120px on gives the 0.5 cap.
    val threshold = remember {
        with(density) {
            120.dp.toPx()
        }
    }
    // Horizontal offset in pixels, starting at 0; its sign gives the drag direction.
    val offsetX = remember { Animatable(0f) }

    val isDragging = remember { mutableStateOf(false) }
    val hasVibrated = remember { mutableStateOf(false) }

    // The delete background fades in as the card is dragged, capped at half opacity
    val backgroundColor = RedPink.copy(alpha = (abs(offsetX.value) / threshold).coerceIn(0f, 0.5f))

    // Background comes before offset, so the backdrop stays at the Box's resting bounds while only
    // the content slides.
    Box(
        modifier = Modifier
            .background(backgroundColor)
            .then(modifier)
            .offset {
                // Read in the placement phase and rounded to whole pixels.
                IntOffset(offsetX.value.roundToInt(), 0)
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragStart = {
                        isDragging.value = true
                    },
                    onDragEnd = DraggableCardDraggableCardClosure2x2(
                        isDragging,
                        offsetX,
                        threshold,
                        coroutineScope,
                        onDelete,
                        hasVibrated,
                    ),
                    onHorizontalDrag = DraggableCardDraggableCardClosure2x3(
                        coroutineScope,
                        offsetX,
                        threshold,
                        haptic,
                        hasVibrated,
                    ),
                )
            },
    ) {
        // Taps go to the Card's onClick, while horizontal drags are handled by the surrounding
        // Box.
        Card(
            onClick = onClick,
            shape = shape,
            colors = colors,
            content = content,
        )
    }
}
