package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$RingtoneMakerScreenKt` {
    // List item shown while the items are loading
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = { LoadingItems() }
}
