package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$SpinnerKt` {
    internal val lambda_1: @Composable (Int, String, Modifier) -> Unit = { _, text, mod ->
        DefaultSelectedItem(text = text, modifier = mod)
    }
    internal val lambda_2: @Composable (Int, String, Modifier) -> Unit = { _, text, mod ->
        DefaultItem(
            text = text,
            modifier =
                mod.padding(
                    vertical = 8.dp,
                ),
        )
    }
    internal val lambda_3: @Composable (Int, String, Modifier) -> Unit = { _, text, mod ->
        DefaultItem(text = text, modifier = mod)
    }
}
