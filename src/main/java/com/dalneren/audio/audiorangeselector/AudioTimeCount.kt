/*
 * Shows a small rounded pill with the current audio position and the total length, separated by a
 * dot. Both floats are cut to whole numbers and formatted with toHHMMSS_SHORT, so they must use
 * the unit that formatter expects.
 */
package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalneren.audio.audiorangeselector.utils.toHHMMSS_SHORT

@Composable
fun AudioTimeCount(
    modifier: Modifier = Modifier,
    audioProgress: Float,
    total: Float
) {
    // TopStart keeps the pill at the top-left of whatever space the caller's modifier gives it.
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {

        // CircleShape on a wide row gives fully rounded ends, and the 10% tertiary tint is the
        // pill fill.
        Row(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.tertiary.copy(0.1f),
                    shape = CircleShape
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = audioProgress.toLong().toHHMMSS_SHORT,
                modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )

            // A 2dp tinted circle serves as the separator instead of a text character.
            Spacer(
                modifier = Modifier
                    .size(2.dp)
                    .background(
                        color = MaterialTheme.colorScheme.tertiary.copy(0.5f),
                        shape = CircleShape
                    )
            )

            // Regular weight sets the total apart from the bold progress value.
            Text(
                text = total.toLong().toHHMMSS_SHORT,
                modifier = Modifier.padding(start = 2.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = 10.sp
            )
        }
    }
}
