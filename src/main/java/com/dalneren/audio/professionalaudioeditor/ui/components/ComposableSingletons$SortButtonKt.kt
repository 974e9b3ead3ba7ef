package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

object `ComposableSingletons$SortButtonKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sort),
            contentDescription = stringResource(id = R.string.sort_by),
        )
    }
    internal val lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Check, contentDescription = null)
    }
}
