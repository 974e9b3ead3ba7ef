/*
 * Turns each pointer change into a horizontal drag delta for one thumb and hands it to onDrag. The
 * State is read on every call, so a replaced callback takes effect immediately.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

private class RangeSliderDragHandler(
    private val onDrag: State<(isStart: Boolean, offset: Float) -> Unit>,
    private val draggingStart: Boolean,
    private val isRtl: Boolean,
) : (PointerInputChange) -> Unit {
    override fun invoke(it: PointerInputChange) {
        val dragAmountX = it.positionChange().x
        // The delta is negated in right-to-left layouts, e.g. moving 10px right reports -10.
        onDrag.value.invoke(
            draggingStart,
            if (isRtl) -dragAmountX else dragAmountX,
        )
    }
}
