/*
 * Draws a labelled row made of a thin vertical accent bar, a title, an info button and,
 * optionally, an error button. When enabled is false, the bar, text and info icon fade to low
 * alpha and the info button is disabled. The error button appears only when onError is non-null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LabelOption(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    onError: (() -> Unit)? = null
) {
    Row (modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // This 3dp by 24dp spacer with a circular background is the accent bar. Disabled, its
        // primary colour drops to 10% alpha.
        Spacer(Modifier
            .height(24.dp)
            .width(3.dp)
            .background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = if (enabled) 1f else 0.1f),
                shape = CircleShape))
        Spacer(Modifier.size(12.dp))

        Text(
            text, style = MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = if (enabled) 1f else 0.1f)
            )
        )

        // The tint is 30% alpha when enabled and 10% when disabled, so the icon always stays
        // fainter than the label text.
        IconButton(onClick = onClick, enabled = enabled) {
            Icon(
                Icons.Rounded.Info,
                contentDescription = "Infomation",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = if (enabled) 0.3f else 0.1f)
            )
        }

        // This button takes no enabled argument, so it stays clickable even when enabled is false.
        if (onError != null) {
            Spacer(Modifier.size(4.dp))

            IconButton(
                onClick = onError,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.1f),
                    contentColor = MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
                )
            ) { LabelOptionErrorIcon() }
        }
    }
}

/**
 * No tint is passed, so the icon takes the 80%-alpha error content colour set by the enclosing
 * IconButton.
 */
@Composable
private fun LabelOptionErrorIcon() {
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
