/*
 * Shows a bottom panel that sits in its normal place while visible and is pushed down by its own
 * measured height while hidden, with a drag handle, back-button dismissal and a full-screen tap
 * catcher. The panel height and drag offset are float states read by the layout, the drag handlers
 * and shouldDismiss. The offset block reads them during layout, so it picks up the latest drag
 * position. On release, the stop handler gets onDismiss with those states, and shouldDismiss turns
 * velocity and drag distance into a yes or no. AnimatedSlidePanel is a separate helper that slides
 * content up from a fixed 200 px with a tween.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// --- Constants ---

private const val DragThreshold = 0.7f

/**
 * Composable function that displays a bottom panel which slides up/down, with drag-to-dismiss behavior.
 *
 * @param visible Controls whether the panel is visible.
 * @param timelineHeight Vertical offset of the outside-touch area.
 * @param onDismiss Called when the panel should be dismissed (e.g. after drag).
 * @param isCancellable Enables/disables dismiss on outside touch.
 * @param modifier Optional modifier for layout.
 * @param content Composable content displayed inside the panel.
 */
@Composable
fun AnimatedBottomPanel(
    visible: Boolean,
    timelineHeight: Dp? = null,
    onDismiss: () -> Unit,
    isCancellable: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Measured panel height in pixels. It stays 0 until the first layout pass reports a size, and
    // the hidden offset uses it so the panel moves exactly its own height out of place.
    val panelHeightPx = remember { mutableFloatStateOf(0f) }
    // Current downward drag offset in pixels, applied only while visible. It is kept between
    // shows, which is why the effect below clears it.
    val currentOffsetY = remember { mutableFloatStateOf(0f) }

    // Created once and handed to the drag-start handler, so it survives recomposition.
    val velocityTracker = remember { VelocityTracker() }

    val view = LocalHapticFeedback.current
    // Flag shared by the drag-delta and drag-stop handlers, held in state so both see the same
    // value.
    val hasVibrated = remember { mutableStateOf(false) }

    // Reset drag offset when panel is shown again
    LaunchedEffect(visible) {
        // Without this, reopening the panel after a partial drag would show it at the old dragged
        // position.
        if (visible) currentOffsetY.floatValue = 0f
    }

    // Enable back button to dismiss the panel
    BackHandler(enabled = visible) {
        onDismiss()
    }

    // The catcher below is shifted down by timelineHeight, so taps above that line are not caught.
    // It takes taps even when isCancellable is false and only skips onDismiss, and indication null
    // means no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Tapping outside the panel dismisses it when cancellable
    if (visible) Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = timelineHeight ?: 0.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { if (isCancellable) onDismiss() }
    )

    // The panel stays composed when hidden, so it keeps being measured and panelHeightPx stays
    // current for the next show.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .offset {
                // Example: a hidden 400 px panel draws 400 px below its slot, while a visible one
                // dragged 120 px draws 120 px down. Reading state inside this lambda defers the
                // read to the layout phase.
                val y = if (visible) currentOffsetY.floatValue else panelHeightPx.floatValue
                IntOffset(0, y.roundToInt())
            }
            .onGloballyPositioned { coordinates ->
                panelHeightPx.floatValue = coordinates.size.height.toFloat()
            },
        contentAlignment = Alignment.TopStart
    ) {
        SurfaceBottom(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            color = MaterialTheme.colorScheme.background
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Drag handle at the top of the panel
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .draggable(
                            orientation = Orientation.Vertical,
                            state = rememberDraggableState(
                                AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x1(
                                    view,
                                    currentOffsetY,
                                    panelHeightPx,
                                    hasVibrated
                                )
                            ),
                            onDragStarted = AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x2(velocityTracker),
                            onDragStopped = remember(onDismiss) {
                                // Keyed on onDismiss, so the handler is rebuilt when a new
                                // callback arrives instead of calling a stale one.
                                AnimatedSlidePanelAnimatedBottomPanelClosure7x1x1x3x1(
                                    onDismiss,
                                    hasVibrated,
                                    currentOffsetY,
                                    panelHeightPx
                                )
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Visual drag indicator line
                    Box(
                        modifier = Modifier
                            .width(32.dp)
                            .height(4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
                            )
                    )
                }

                // Panel's actual content
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
            }
        }
    }
}

// --- Private / Helpers ---

@Composable
private fun AnimatedSlidePanel(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {

    // Animates between 0 (shown) and 1 (hidden) over 300 ms. The starting value is the target at
    // first composition, so a helper first composed hidden and then shown moves from 1 to 0.
    val offsetY by animateFloatAsState(
        targetValue = if (visible) 0f else 1f,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "slideAnimation"
    )

    if (visible) {
        // The content exists only while visible, and the offset is offsetY times 200 px, so
        // halfway through the animation it sits 100 px below its place.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .offset { IntOffset(0, (offsetY * 200).roundToInt()) },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

// Determines whether the panel should be dismissed based on drag offset or velocity
internal fun shouldDismiss(
    currentOffsetY: MutableFloatState,
    panelHeightPx: MutableFloatState,
    velocity: Float
): Boolean {
    // There is no guard on the height. With a height of 0, a positive offset gives Infinity
    // (dismiss) and a 0 offset gives NaN, which fails the comparison. Example: 300 px dragged on a
    // 400 px panel gives 0.75, above DragThreshold of 0.7, so the panel dismisses.
    val dismissRatio = currentOffsetY.floatValue / panelHeightPx.floatValue

    // Velocity is checked before distance. A fast upward fling (below -500) keeps the panel open
    // even when it is dragged 90 percent down, and anything from -500 to 500 falls through to the
    // ratio check.
    return when {
        // Fast downward swipe dismisses the panel
        velocity > 500 -> true
        // Fast upward swipe resets position
        velocity < -500 -> false
        // Otherwise, decide based on how far it's been dragged
        else -> dismissRatio > DragThreshold
    }
}
