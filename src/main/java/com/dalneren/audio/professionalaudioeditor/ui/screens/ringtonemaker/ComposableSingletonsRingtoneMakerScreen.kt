package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$RingtoneMakerScreenKt` {
    // List item shown while the items are loading
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        1123002025, false,
        @Composable fun LazyItemScope.() { LoadingItems() }
    ) as @Composable LazyItemScope.() -> Unit
}
