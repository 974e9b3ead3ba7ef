/*
 * Shows a bottom panel for adjusting one track's volume. The public entry point passes visibility,
 * timeline height and dismissal to AnimatedBottomPanel, and draws the controls inside it only when
 * a track is given. The controls never store the volume themselves. Each button, the slider and
 * the hold loops compute a new value from track.volume and hand it to onVolumeChange, so the
 * caller must update the track before the display changes. Hold-to-repeat uses two boolean states,
 * and each one is watched by its own LaunchedEffect loop.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import kotlinx.coroutines.delay

/**
 * Entry point for the volume panel; volume changes and the close action are forwarded unchanged to
 * the caller's callbacks.
 */
@Composable
fun AudioTrackVolume(track: AudioTrack?,
                     visible: Boolean,
                     timelineHeight: Dp,
                     onVolumeUpdate: (Float) -> Unit,
                     onDismiss: () -> Unit,
                     modifier: Modifier = Modifier) {
    AnimatedBottomPanel(
        visible = visible,
        timelineHeight = timelineHeight,
        onDismiss = onDismiss,
        modifier = modifier
    ) {
        // With a null track the panel still follows visible, but its content is empty.
        track?.let {
            AudioTrackVolumeControls(
                track = it,
                onVolumeChange = onVolumeUpdate,
                onDismissControls = onDismiss
            )
        }
    }
}

/**
 * Renders the title, track name, mute toggle, step buttons, slider and percentage, and reports
 * values in 0..1 through onVolumeChange.
 */
@Composable
private fun AudioTrackVolumeControls(track: AudioTrack,
                                     onVolumeChange: (Float) -> Unit,
                                     onDismissControls: () -> Unit,
                                     modifier: Modifier = Modifier) {

    // One step is one percent of the 0..1 range; with the 50 ms wait below, a held button sends at
    // most about 20 steps, or 0.2, per second.
    val step = 0.01f
    val changeTimeInMillis: Long = 50
    // remember keeps this flag across recompositions, so unrelated redraws do not reset it or
    // restart the effect that is keyed on it.
    val isDecreasing = remember { mutableStateOf(false) }

    // Keyed on the flag value: when the flag changes, the running coroutine is cancelled and a new
    // one starts, and that new one exits at once if the flag is false.
    LaunchedEffect(isDecreasing.value) {
        while (isDecreasing.value) {
            // Each pass reads the current track.volume and clamps it, so from 0.005 the next value
            // is 0, and further passes keep sending 0.
            onVolumeChange((track.volume - step).coerceIn(0f, 1f))
            delay(changeTimeInMillis)
        }
    }

    val isIncreasing = remember { mutableStateOf(false) }
    // Mirror of the decrease loop; from 0.995 a step gives 1.005, which is clamped to 1.
    LaunchedEffect(isIncreasing.value) {
        while (isIncreasing.value) {
            onVolumeChange((track.volume + step).coerceIn(0f, 1f))
            delay(changeTimeInMillis)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The text column takes all width left after the close button because of its weight of 1.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.volume),
                    style = MaterialTheme.typography.titleLarge
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.name_legend),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // maxLines keeps the name to one line, and basicMarquee scrolls it when it is
                    // wider than the space the legend leaves.
                    Text(
                        text = track.name,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier
                            .fillMaxWidth()
                            .basicMarquee()
                            .padding(start = 12.dp)
                    )
                }

            }
            IconButton(onClick = onDismissControls) {
                dismissIcon()
            }
        }

        // The slider takes whatever width remains after the three buttons and the 48 dp label; the
        // label truncates track.volume times 100, so 0.456 reads as 45%.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
        ) {
            // Any volume above 0 is sent as 0, and 0 is sent as 0.5, so the level before muting is
            // not restored.
            IconButton(
                onClick = { onVolumeChange(if (track.volume > 0f) 0f else 0.5f) }
            ) {
                // The icon compares the exact value, so only a volume of exactly 0 shows the mute
                // image.
                Icon(
                    painter = painterResource(
                        if (track.volume == 0f)
                            R.drawable.ic_volume_mute
                        else
                            R.drawable.ic_volume
                    ),
                    contentDescription = "Toggle Mute"
                )
            }

            // A tap applies a single clamped step through onClick, separate from any repeated
            // steps made while the button is held.
            IconButton(
                onClick = {
                    onVolumeChange((track.volume - step).coerceIn(0f, 1f))
                },
                modifier = Modifier.pointerInput(Unit) {
                    // The handler is built with the same state object that keys the decrease loop.
                    awaitPointerEventScope(AudioTrackVolumeAudioTrackVolumeControlsClosure3x2x4x1x1(isDecreasing))
                }
            ) {
                decreaseIcon()
            }

            // Slider
            Slider(
                value = track.volume,
                onValueChange = { onVolumeChange(it) },
                valueRange = 0f..1f,
                modifier = Modifier.weight(1f),
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.primary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)
                )
            )

            // Same as the decrease button, with a positive step and the isIncreasing state.
            IconButton(
                onClick = {
                    onVolumeChange((track.volume + step).coerceIn(0f, 1f))
                },
                modifier = Modifier.pointerInput(Unit) {
                    awaitPointerEventScope(AudioTrackVolumeAudioTrackVolumeControlsClosure3x2x7x1x1(isIncreasing))
                }
            ) {
                increaseIcon()
            }
            // Volume Percentage Label
            Text(
                text = "${(track.volume * 100).toInt()}%",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .width(48.dp)
            )
        }
    }
}

/**
 * Each helper pairs one drawable with its content description for a single button.
 */
@Composable
private fun dismissIcon() = Icon(
    painter = painterResource(R.drawable.ic_close_rounded),
    contentDescription = "Close volume controls"
)

@Composable
private fun decreaseIcon() = Icon(
    painter = painterResource(R.drawable.round_less_24),
    contentDescription = "Decrease volume"
)

@Composable
private fun increaseIcon() = Icon(
    painter = painterResource(R.drawable.round_add_24),
    contentDescription = "Increase volume"
)
