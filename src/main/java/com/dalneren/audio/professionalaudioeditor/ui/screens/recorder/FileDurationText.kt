/*
 * Shows the recording's duration as a centered, semi-bold 16sp line in tertiary color at half
 * opacity. The text comes from the long value in fileOutputDuration, formatted by TimeUtils.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.util.TimeUtils

/**
 * Because of the AnimatedVisibilityScope receiver, this can only be called inside
 * AnimatedVisibility content.
 */
@Composable
internal fun AnimatedVisibilityScope.FileDurationText(
    fileOutputDuration: MutableLongState
) {
    // Reading longValue during composition subscribes this composable to the state, so the text
    // recomposes whenever the duration changes.
    val text1 =
        TimeUtils.formatTimeIntervalHourMinSec2(fileOutputDuration.longValue)
    Text(
        text = text1,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.5f),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}
