/*
 * Builds the row content that labels one audio format option with its title in heavy body text.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.AudioFormat

internal fun VideoToAudioScreenVideoToAudioConversonClosure3x1x2x2(
    item: AudioFormat,
): @Composable (RowScope) -> Unit = { rowScope: RowScope ->
        Text(
            text = item.title,
            modifier = Modifier.padding(horizontal = 12.dp),
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.bodyMedium
        )
    }
