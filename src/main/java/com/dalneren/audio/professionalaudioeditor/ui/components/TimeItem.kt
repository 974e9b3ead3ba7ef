/*
 * Lays out a breakpoint row of time text and three buttons. It holds no state and only forwards
 * taps to its three callbacks. Button contents come from ComposableSingletons_TimeItemKt_1, _2 and
 * _3.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.util.Utils

/**
 * One breakpoint of the cutter: its time, buttons that make it the start or the end of the cut,
 * and a delete button.
 */
@Composable
fun TimeItem(
    timeMillis: Long,
    onSelectBreakpoint: () -> Unit,
    onSetEndpoints: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // toHHMMSS is an extension reached with Utils in scope. weight(1f) gives the time the
        // leftover width, which pushes the buttons to the end of the row.
        Text(
            text = with(Utils) { timeMillis.toHHMMSS },
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp),
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = 12.sp
        )
        // Narrow horizontal padding keeps both text buttons and the icon button on one row.
        TextButton(
            onClick = onSelectBreakpoint,
            contentPadding = PaddingValues(horizontal = 8.dp),
            content = ComposableSingletons_TimeItemKt_1
        )
        TextButton(
            onClick = onSetEndpoints,
            contentPadding = PaddingValues(horizontal = 8.dp),
            content = ComposableSingletons_TimeItemKt_2
        )
        IconButton(onClick = onDelete, content = ComposableSingletons_TimeItemKt_3)
    }
}
