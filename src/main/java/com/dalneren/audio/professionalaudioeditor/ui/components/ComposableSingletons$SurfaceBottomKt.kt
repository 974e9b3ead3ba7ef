package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$SurfaceBottomKt` {
    internal val lambda_1: @Composable () -> Unit = {
    }
}
