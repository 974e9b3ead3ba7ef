/*
 * Provides a shared row-content lambda that draws a single 18 dp icon from the round_less_24
 * drawable.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

/**
 * Taking a RowScope lets this lambda fill RowScope content slots, such as a button's content. A
 * null contentDescription attaches no spoken label to the icon.
 */
internal val ComposableSingletonsTimeIncreaserKtClosure: @Composable (RowScope) -> Unit = { rowScope: RowScope ->
        Icon(
            painter = painterResource(id = R.drawable.round_less_24),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
