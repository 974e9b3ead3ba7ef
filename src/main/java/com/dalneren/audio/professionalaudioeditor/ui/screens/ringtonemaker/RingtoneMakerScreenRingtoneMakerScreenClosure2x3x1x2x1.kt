/*
 * Shows the header letter for a group in a lazy list, in black weight at 16 sp, with the
 * onBackground colour at half alpha.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x1(itemScope: LazyItemScope, initial: String?) {
        // A null initial is shown as "#" instead of an empty header.
        Text(
            text = initial ?: "#",
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Black
        )
}
