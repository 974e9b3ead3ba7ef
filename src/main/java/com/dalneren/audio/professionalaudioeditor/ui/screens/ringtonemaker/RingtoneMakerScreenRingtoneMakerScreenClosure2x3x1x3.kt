package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x3(
    private val bannerHeightDp: MutableState<Dp>
) : @Composable (LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(bannerHeightDp.value))
    }
}
