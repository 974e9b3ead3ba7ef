/*
 * Shows a full-width label and value pair, vertically centred with a 4 dp gap, and shows the
 * unknown string resource when the value is null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

/**
 * contentColor only takes effect when isBold is true.
 */
@Composable
fun EstimateRow(
    label: String,
    content: String?,
    isBold: Boolean = false,
    contentColor: Color = MaterialTheme.colorScheme.primary,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label is always bodyMedium tinted onBackground, whatever isBold is.
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
        )
        Spacer(modifier = Modifier.size(4.dp))
        // Bold values use titleMedium with Black weight in contentColor. Non-bold values use
        // bodyMedium unchanged, with no colour set here.
        Text(
            text = content ?: stringResource(R.string.unknown),
            style = if (isBold) MaterialTheme.typography.titleMedium.copy(
                color = contentColor,
                fontWeight = FontWeight.Black
            ) else MaterialTheme.typography.bodyMedium
        )
    }
}
