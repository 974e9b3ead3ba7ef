package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$LabelOptionKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Info,
            contentDescription = "Infomation error",
            modifier =
                Modifier
                    .size(
                        size = 20.dp,
                    ),
        )
    }
}
