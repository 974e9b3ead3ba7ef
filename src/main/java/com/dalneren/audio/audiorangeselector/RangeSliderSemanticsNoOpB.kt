/*
 * A second semantics lambda that leaves its receiver untouched, adding nothing.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object RangeSliderSemanticsNoOpB : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
