/*
 * Installs the thumb press-and-drag handler on a pointer input scope. Each gesture is handled by
 * `rangeSliderPressDrag`. The surrounding `CoroutineScope` is the one passed along for launching
 * interaction updates.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.rangeSliderPressDragGesture(
    pointerInputScope: PointerInputScope,
    isRtl: Boolean,
    maxPx: Int,
    rawOffsetStart: State<Float>,
    thumbHeight: Float,
    density: Density,
    rawOffsetEnd: State<Float>,
    rangeSliderLogic: RangeSliderLogic,
    gestureEndAction: State<(Boolean) -> Unit>,
    onDrag: State<(Boolean, Float) -> Unit>
) {
    // `awaitEachGesture` starts a fresh handler call for every new gesture until the scope is
    // cancelled, so a rejected press only skips that one gesture.
    pointerInputScope.awaitEachGesture {
        rangeSliderPressDrag(
            isRtl = isRtl,
            maxPx = maxPx,
            rawOffsetStart = rawOffsetStart,
            thumbHeight = thumbHeight,
            density = density,
            rawOffsetEnd = rawOffsetEnd,
            rangeSliderLogic = rangeSliderLogic,
            scope = this@rangeSliderPressDragGesture,
            gestureEndAction = gestureEndAction,
            onDrag = onDrag
        )
    }

}
