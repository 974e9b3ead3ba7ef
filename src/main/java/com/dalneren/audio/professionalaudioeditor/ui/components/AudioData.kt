/*
 * Small composables for audio rows: a dimmed one-line label, a fading playing marker and a thin
 * progress bar. The progress bar turns a seek position over the whole queue into progress through
 * one item. It uses the durations before that item as the offset and the item's own duration as
 * the length, then animates the change.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

/**
 * One line of audio data (name, format, album, duration), ellipsised when too long.
 */
@Composable
fun TextAudioData(
    text: String?,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    // A null text shows as empty, and onBackground at 60 percent alpha dims it.
    Text(
        text = text.orEmpty(),
        modifier = modifier,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = fontSize,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * A dot and [text] shown while [visibility] is true, marking the audio that is playing.
 */
@Composable
fun AudioPlayingIndicator(
    visibility: Boolean,
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    // Fades in and out, and once hidden the content leaves the layout.
    AnimatedVisibility(
        visible = visibility,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(
                modifier = Modifier
                    .size(6.dp)
                    .background(color = MaterialTheme.colorScheme.primary, shape = CircleShape)
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Progress bar of the audio at [index] of the player's queue: the part of [sliderSeek], the
 * position in the whole queue, that falls inside that audio's [duration].
 */
@Composable
fun AudioProgressAnim(
    player: ExoPlayer,
    index: Int,
    color: Color,
    duration: List<Long>,
    sliderSeek: MutableFloatState,
    modifier: Modifier = Modifier
) {
    // This item's offset in the queue: durations [30000, 45000, 20000] with index 1 give 30000. An
    // index past the end takes the whole list.
    val start = duration.take(index).sum()
    // An index outside the list gives 0, which forces the fraction to 0 below.
    val length = duration.getOrNull(index) ?: 0L
    // Only the item the player is on shows progress, and length > 0 avoids dividing by zero. With
    // the numbers above and sliderSeek 52500, (52500 - 30000) / 45000 = 0.5. Seeks before or after
    // the item clamp to 0 or 1.
    val fraction = if (player.currentMediaItemIndex == index && length > 0) {
        ((sliderSeek.floatValue - start) / length).coerceIn(0f, 1f)
    } else 0f
    // Smooths jumps, so when the player moves to another item this bar slides back to 0 instead of
    // snapping.
    val progress by animateFloatAsState(targetValue = fraction, label = "audioProgress")
    // progress is passed as a lambda so the value is read when drawing.
    LinearProgressIndicator(
        progress = { progress },
        modifier = modifier
            .fillMaxWidth()
            .height(3.dp),
        color = color,
        trackColor = color.copy(alpha = 0.1f),
        strokeCap = StrokeCap.Round
    )
}
