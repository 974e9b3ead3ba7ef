/*
 * Emits a spacer whose height is bannerHeightDp's current value; reading the state during
 * composition recomposes the spacer whenever that height changes.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x3(
    itemScope: LazyItemScope,
    bannerHeightDp: MutableState<Dp>
) {
        Spacer(modifier = Modifier.height(bannerHeightDp.value))
}
