/*
 * Compose playback cards for audio files, all driven by an ExoPlayer passed in by the caller. Both
 * AudioPlayBox variants show an animated thumbnail, a seek slider, a play button, file property
 * chips and an elapsed/total time label. Each keeps its slider position in a float state object
 * and, whenever the playing flag changes, hands that object and the player to a block run on the
 * IO dispatcher. DisposableEffectPlay attaches a Player.Listener built by playerListener for as
 * long as it stays in composition. getDuration rescales a time by playback speed, and exoPlayer
 * builds a player that is prepared only when given a Uri.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider.lerp
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import com.dalneren.audio.professionalaudioeditor.util.CompressorUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * Single-audio player whose playing flag comes from the player listener. It reconciles three
 * duration sources: the Music metadata, the extracted audio data and ExoPlayer. The shown total is
 * divided by speed, while the slider range stays unscaled.
 */
@Composable
fun AudioPlayBox(
    modifier: Modifier,
    audio: Music,
    exoPlayer: ExoPlayer,
    speed: Float = 1f,
    extractedAudioData: AudioDataExtraction,
    shape: Shape = RectangleShape,
    onDuration: (Long) -> Unit = {}
) {
    // Jobs launched with this scope outlive the LaunchedEffect that starts them and are cancelled
    // only when this composable leaves composition, so each isPlaying change adds a job instead of
    // replacing one.
    val scope: CoroutineScope = rememberCoroutineScope()

    // The Slider below receives this same source, so isInteracting is true while its thumb is
    // pressed or dragged, and the flag is passed to the slider's change handler.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    val isInteracting = isPressed || isDragged

    // The slider position, in the same units as audioRangeDuration. The state object itself, not
    // its value, goes to the handlers and the background block so that they can read and write it
    // later.
    val audioProgress = remember { mutableFloatStateOf(0f) }
    var progress by audioProgress
    // Written only by the listener's onPlay callback below; the state object is shared with the
    // button icon and the background block.
    val isPlayingState = remember { mutableStateOf(false) }
    var isPlaying by isPlayingState
    val defaultAudioDuration: Long = audio.duration

    // Both values are read by SongThumb on every frame of the animation and are never reset when
    // playback stops, so the thumbnail freezes wherever it was.
    val scale = remember { Animatable(1f) }
    val rotation = remember { Animatable(0f) }
    // Each change of isPlaying cancels this effect and starts it again. While playing, the
    // thumbnail pauses 300 ms, snaps its scale to 1, pulses it to 1.5 and swings between 45 and
    // -45 degrees. The break check runs only after the swing to -45.
    LaunchedEffect(isPlaying) {
        if (isPlaying) {
            delay(300)
            scale.animateTo(1f)
            scale.animateTo(1.5f)
            rotation.animateTo(45f)
            while (true) {
                rotation.animateTo(-45f)
                if (!isPlaying) break
                delay(300)
                scale.animateTo(1f)
                scale.animateTo(1.5f)
                rotation.animateTo(45f)
            }
        }
    }

    // Speed-adjusted total used for the label and onDuration. Each source is first divided by
    // speed: for example, 60000 at speed 2f becomes 30000. CompressorUtil then picks among the
    // three. The keys are plain reads taken at composition, so a change in the player's duration
    // is seen only on the next recomposition.
    val audioDuration by remember(
        exoPlayer.duration,
        defaultAudioDuration,
        extractedAudioData.duration
    ) {
        derivedStateOf {
            CompressorUtil.getCorrectDuration(
                getDuration(
                    defaultAudioDuration,
                    speed
                ),
                getDuration(
                    extractedAudioData.duration,
                    speed
                ),
                getDuration(
                    exoPlayer.duration,
                    speed
                )
            )
        }
    }

    // The same three sources without the speed scaling. This sets the slider range, so slider
    // positions stay in unscaled media time.
    val audioRangeDuration by remember(
        exoPlayer.duration,
        defaultAudioDuration,
        extractedAudioData.duration
    ) {
        derivedStateOf {
            CompressorUtil.getCorrectDuration(
                defaultAudioDuration,
                extractedAudioData.duration,
                exoPlayer.duration
            )
        }
    }

    // Reports the total again whenever the total or the speed changes, including on first
    // composition.
    LaunchedEffect(audioDuration, speed) {
        onDuration(audioDuration)
    }

    Surface(
        modifier = modifier,
        shape = shape,
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                SongThumb(
                    song = audio,
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                    forengroundColor = MaterialTheme.colorScheme.primary,
                    scale = scale.value,
                    rotationDegrees = rotation.value
                )

                Spacer(modifier = Modifier.size(8.dp))

                // max(1f, …) keeps the range non-empty: if the reconciled duration is zero or
                // negative, the slider spans 0..1.
                Slider(
                    value = progress,
                    onValueChange = AudioComponentsAudioPlayBoxClosure9x1x1x1(isInteracting, exoPlayer, audioProgress),
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..max(1f, audioRangeDuration.toFloat()),
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.primary,
                        activeTrackColor = MaterialTheme.colorScheme.primary,
                        inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    ),
                    interactionSource = interactionSource
                )

                // The click handler is built from the player alone; the icon inside reads the
                // playing state separately.
                IconButton(
                    onClick = AudioComponentsAudioPlayBoxClosure9x1x1x2(exoPlayer),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.1f),
                        contentColor = MaterialTheme.colorScheme.tertiary
                    )
                ) {

                    // The icon content is built from the playing-state holder and invoked at once
                    // inside the button's content lambda.
                    AudioComponentsAudioPlayBoxClosure9x1x1x3(isPlayingState)()
                }
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // Chips for extension, formatted file size and bitrate. A bitrate of 128000 shows
                // as "128.0 kb/s" because the division is by the Double 1000.0; a missing file
                // shows the unknown label twice.
                AudioPropertiesRow(
                    audio.file?.extension ?: stringResource(R.string.unknown),
                    audio.file?.let { with(Utils) { it.length().formatFileSize() } } ?: stringResource(R.string.unknown),
                    "${extractedAudioData.bitrate / 1000.0} kb/s"
                )

                // Elapsed time for the label. It is rebuilt when progress or speed changes and is
                // derived from the speed and the progress holder.
                val mDuration by remember(progress, speed) {
                    derivedStateOf(AudioComponentsAudioPlayBoxMDurationClosure9x1x2x2x1(speed, audioProgress))
                }

                Text(
                    text = with(Utils) { "${mDuration.toStringTime} / ${audioDuration.toStringTime}" },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }

    // On a playback error, the slider returns to 0 and the current item is removed from the
    // player. onPlay mirrors the player's playing flag into isPlaying, which drives both the
    // animation and the background block.
    DisposableEffectPlay(
        exoPlayer = exoPlayer,
        onPlayerError = {
            progress = 0f
            exoPlayer.removeMediaItem(exoPlayer.currentMediaItemIndex)
        },
        onPlay = {
            isPlaying = it
        }
    )

    LaunchedEffect(isPlaying) {
        // Passes state holders rather than values, so the block can see later changes to isPlaying
        // and progress.
        scope.launch(Dispatchers.IO, block = AudioComponentsAudioPlayBoxClosure12x1(isPlayingState, exoPlayer, audioProgress))
    }
}

/**
 * Pager-card variant: the caller supplies the playing flag, and the card fades as its page moves
 * away from the current pager position.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AudioPlayBox(
    modifier: Modifier = Modifier,
    audio: Music,
    audioIndex: Int,
    pagerState: PagerState,
    exoPlayer: ExoPlayer,
    isPlaying: Boolean,
    shape: Shape = RectangleShape
) {
    val scope: CoroutineScope = rememberCoroutineScope()

    val audioProgress = remember { mutableFloatStateOf(0f) }
    var progress by audioProgress

    val defaultAudioDuration: Long = audio.duration

    // Uses the metadata duration when it is zero or more, otherwise the player's. For example,
    // audio.duration of -1 falls back to exoPlayer.duration. Changing audioIndex forces a fresh
    // read.
    val duration: Long = remember(defaultAudioDuration, exoPlayer.duration, audioIndex) {
        if (defaultAudioDuration >= 0) {
            defaultAudioDuration
        } else exoPlayer.duration
    }

    val scale = remember { Animatable(1f) }
    val rotation = remember { Animatable(0f) }

    // Same thumbnail animation as the other variant, driven by the isPlaying parameter instead of
    // internal state.
    LaunchedEffect(isPlaying) {
        if (isPlaying) {
            delay(300)
            scale.animateTo(1f)
            scale.animateTo(1.5f)
            rotation.animateTo(45f)

            while (true) {

                rotation.animateTo(-45f)
                if (!isPlaying) break
                delay(300)
                scale.animateTo(1f)
                scale.animateTo(1.5f)
                rotation.animateTo(45f)
            }
        }
    }

    // The caller's modifier is chained after the alpha layer. Pager reads inside graphicsLayer
    // only redraw the layer, so scrolling does not recompose the card.
    Card(
        modifier = Modifier.graphicsLayer {
            // Distance of this page from the scroll position. For example, currentPage 2,
            // audioIndex 3 and offset 0.4 give |2-3+0.4| = 0.6, so the lerp fraction is 0.4; any
            // page one or more away gets fraction 0 and the start value 0.5f.
            val pageOffset =
                (pagerState.currentPage - audioIndex + pagerState.currentPageOffsetFraction).absoluteValue
            alpha = lerp(
                start = 0.5f,
                stop = 1f,
                fraction = 1f - pageOffset.coerceIn(0f, 1f)
            )
        }.then(modifier),
        colors = CardDefaults.cardColors(
            containerColor = ColorUtil.vibrantColor(audio.name),
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // A single-line title that scrolls with a marquee; the label for unknown is used when
            // name is null.
            Text(
                text = audio.name ?: stringResource(R.string.unknown),
                modifier = Modifier.basicMarquee(),
                color = MaterialTheme.colorScheme.background,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 8.dp,
                        bottom = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                SongThumb(
                    song = audio,
                    color = MaterialTheme.colorScheme.background.copy(alpha = 0.2f),
                    forengroundColor = MaterialTheme.colorScheme.background,
                    scale = scale.value,
                    rotationDegrees = rotation.value
                )

                Spacer(modifier = Modifier.size(8.dp))

                // Unlike the other variant, the change handler gets no interaction flag, only the
                // player and the progress holder. The range falls back to 0..1 when duration is
                // zero or negative.
                Slider(
                    value = progress,
                    onValueChange = AudioComponentsAudioPlayBoxClosure3x1x1x1(exoPlayer, audioProgress),
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..max(1f, duration.toFloat()),
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.background,
                        activeTrackColor = MaterialTheme.colorScheme.background,
                        inactiveTrackColor = MaterialTheme.colorScheme.background.copy(alpha = 0.1f),
                    ),
                )

                // The click handler also receives the audio and its page index, along with the
                // player.
                IconButton(
                    onClick = AudioComponentsAudioPlayBoxClosure3x1x1x2(audio, exoPlayer, audioIndex),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.background.copy(alpha = 0.1f),
                        contentColor = MaterialTheme.colorScheme.background
                    )
                ) {
                    // The icon is chosen from the isPlaying parameter, not from listener state.
                    AudioComponentsAudioPlayBoxClosure3x1x1x3(isPlaying)()
                }
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // Only extension and size here; this variant has no extracted data, so it shows no
                // bitrate.
                AudioPropertiesRow(
                    audio.file?.extension ?: stringResource(R.string.unknown),
                    audio.file?.let { with(Utils) { it.length().formatFileSize() } } ?: stringResource(R.string.unknown)
                )

                // The progress is truncated, not rounded, and speed defaults to 1, so 1234.9f
                // shows as 1234.
                val mDuration = remember(progress) { getDuration(progress.toLong()) }

                Text(
                    text = with(Utils) { "${mDuration.toStringTime} / ${duration.toStringTime}" },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.colorScheme.background.copy(alpha = 0.8f),
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }

    LaunchedEffect(isPlaying) {
        // Passes isPlaying as a fixed Boolean captured at launch, so the block never sees a later
        // change. Each change starts another job on scope.
        scope.launch(Dispatchers.IO, block = AudioComponentsAudioPlayBoxClosure4x1(isPlaying, exoPlayer, audioProgress))
    }
}

/**
 * Renders one chip per string, in the order given, with 8 dp between them; an empty vararg gives
 * an empty row.
 */
@Composable
fun AudioPropertiesRow(vararg properties: String) {
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (item in properties) {
            TextItemAudio(item)
        }
    }
}

/**
 * A pill-shaped chip: RoundedCornerShape(100) is 100 percent corners, so it is fully rounded. The
 * text is upper-cased.
 */
@Composable
fun TextItemAudio(text: String) {
    Box(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                shape = RoundedCornerShape(100)
            ),
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = text.uppercase(),
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.bodySmall.copy(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * Keyed on Unit, the listener is built once per entry into composition with the player and
 * callbacks captured then; later values of any argument are not picked up.
 */
@Composable
fun DisposableEffectPlay(
    exoPlayer: ExoPlayer,
    onPlayerError: (() -> Unit)? = null,
    onPlay: (isPlaying: Boolean) -> Unit,
    onChangeMedia: ((item: MediaItem?) -> Unit)? = null
) {
    // Read here because CompositionLocals cannot be read inside the non-composable
    // DisposableEffect block.
    val context = LocalContext.current
    DisposableEffect(Unit) {
        val listener = playerListener(
            onChangeMedia = onChangeMedia,
            onPlayerError = onPlayerError,
            context = context,
            onPlay = onPlay,
            exoPlayer = exoPlayer
        )

        exoPlayer.addListener(listener)
        // The block's last expression is its dispose result, built from the same player and
        // listener that were just attached.
        AudioComponentsDisposableEffectPlayInvokeInlinedOnDisposeClosure1x1(exoPlayer, listener)
    }
}

/**
 * Reports to [onPlay] whether [exoPlayer] plays, to [onChangeMedia] the item it moves to, and
 * shows a message and calls [onPlayerError] when an item cannot be played.
 */
private fun playerListener(
    onChangeMedia: ((item: MediaItem?) -> Unit)?,
    onPlayerError: (() -> Unit)?,
    context: Context,
    onPlay: (isPlaying: Boolean) -> Unit,
    exoPlayer: ExoPlayer
): Player.Listener = object : Player.Listener {
    // Forwards the player's current isPlaying value instead of the callback argument.
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onPlay(exoPlayer.isPlaying)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        onChangeMedia?.invoke(mediaItem)
    }

    // Shows a long message first, then runs the optional callback; with no callback, only the
    // message appears.
    override fun onPlayerError(error: PlaybackException) {
        Toast.makeText(context, R.string.unable_to_play_audios_with_this_file_format, Toast.LENGTH_LONG).show()
        onPlayerError?.invoke()
    }
}

/**
 * Divides by speed and rounds to the nearest Long: 60000 at 1.5f gives 40000. Long divided by
 * Float is a Float, so precision drops above 2^24 (16777216). Speed 0 gives Infinity, which
 * becomes Long.MAX_VALUE, or NaN when duration is also 0, which roundToLong rejects with an
 * exception.
 */
internal fun getDuration(
    duration: Long,
    speed: Float = 1f
): Long {
    return (duration / speed).roundToLong()
}

/**
 * The caller owns the returned player, and nothing here releases it. A null uri gives an empty,
 * unprepared player.
 */
@OptIn(UnstableApi::class)
fun exoPlayer(
    uri: Uri?,
    context: Context
): ExoPlayer {
    val dataSourceFactory = DefaultDataSource.Factory(context)
    val mediaSourceFactory =
        DefaultMediaSourceFactory(dataSourceFactory)
    return ExoPlayer.Builder(context)
        .setMediaSourceFactory(mediaSourceFactory)
        .build().apply {
            (if (uri != null) MediaItem.fromUri(
                uri
            ) else null).also {
                if (it != null) {
                    // The item is wrapped in a ProgressiveMediaSource over the same data source
                    // factory instead of going through the media source factory set on the
                    // builder, then prepared immediately.
                    val mediaSource =
                        ProgressiveMediaSource.Factory(
                            dataSourceFactory
                        ).createMediaSource(it)
                    addMediaSource(mediaSource)
                    prepare()
                }
            }
        }
}
