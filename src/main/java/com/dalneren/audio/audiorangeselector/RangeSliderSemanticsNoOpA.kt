/*
 * Semantics lambda that sets no properties on the receiver it is given.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object RangeSliderSemanticsNoOpA : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
