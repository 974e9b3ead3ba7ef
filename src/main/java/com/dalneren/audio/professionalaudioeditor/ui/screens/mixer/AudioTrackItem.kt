/*
 * Renders one mixer track as a coloured block whose position and width come from millisecond
 * timings scaled by pixelsPerSecond. The block shows the track name and a waveform, and while the
 * track is selected it also shows two round trim handles at its edges. The composable keeps local
 * state copies of the track position and the trim bounds. Drag handlers are built from closure
 * classes that receive these state holders and the caller's callbacks, and LaunchedEffect blocks
 * copy the track's values back whenever no drag of that kind is active. drawWaveform scales the
 * trimmed slice of a sample array to the canvas width, drawing one vertical peak line per pixel
 * column.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import kotlin.math.abs

/**
 * Positions are in milliseconds: every pixel conversion divides by 1000 before multiplying by
 * pixelsPerSecond. The caller supplies the track and receives gesture results through the
 * callbacks, while the local state mirrors the track between updates.
 */
@Composable
fun AudioTrackItem(
    modifier: Modifier = Modifier,
    track: AudioTrack,
    pixelsPerSecond: Float,
    onPositionChange: (Float) -> Unit,
    onTrackDragEnd: (Float, Float) -> Unit,
    onTrimStart: () -> Unit,
    onTrimChange: (Float, Float) -> Unit,
    onTrimEnd: (Float, Float, Float, Float) -> Unit,
    onSelection: (Boolean) -> Unit,
    onTrimHandleDrag: (TrimHandleDrag) -> Unit
) {
    val hapticFeedback = LocalHapticFeedback.current
    val density = LocalDensity.current
    // State for drag gesture
    val isDragging = remember { mutableStateOf(false) }
    // offsetX starts at the track's current position and is the value the box offset reads, so the
    // block's position follows this state rather than reading track directly.
    val offsetX = remember { mutableFloatStateOf(track.currentPosition) }
    // This holder is passed only to the body's drag-start and drag-end closures, so those two
    // share it across one gesture.
    val dragStartPosition = remember { mutableFloatStateOf(0f) }
    
    // State for trim handles
    val trimStartState = remember {
        // Each handle state holds a current trim position and an initial position, and both start
        // at the track's own trim value.
        mutableStateOf(TrimHandleDragData(position = track.trimStart, initialPosition = track.trimStart))
    }
    val trimEndState = remember {
        mutableStateOf(TrimHandleDragData(position = track.trimEnd, initialPosition = track.trimEnd))
    }

    // Update position when track changes
    LaunchedEffect(track.currentPosition, isDragging.value) {
        // Skipping the copy while dragging keeps a recomposition with the old track position from
        // overwriting an in-progress drag. When the flag turns false, the effect reruns and snaps
        // to whatever the track holds then.
        if (!isDragging.value) {
            offsetX.floatValue = track.currentPosition
        }
    }
    
    // Reset trim start position when track.trimStart changes
    LaunchedEffect(track.trimStart, trimStartState.value.isDragging) {
        // This effect follows the same pattern for each handle, keyed on that handle's own
        // isDragging flag, so a drag on one handle does not block resync of the other.
        if (!trimStartState.value.isDragging) {
            trimStartState.value = trimStartState.value.copy(position = track.trimStart)
        }
    }
    
    // Reset trim end position when track.trimEnd changes
    LaunchedEffect(track.trimEnd, trimEndState.value.isDragging) {
        if (!trimEndState.value.isDragging) {
            trimEndState.value = trimEndState.value.copy(position = track.trimEnd)
        }
    }

    // Calculate the width based on trim start and end
    val adjustedWidth = with(density) {
        ((trimEndState.value.position - trimStartState.value.position) / 1000f * pixelsPerSecond).toDp()
    }

    // With trimStart 1000, trimEnd 4000 and pixelsPerSecond 100, the box is 3000 / 1000 * 100 =
    // 300 px wide. With offsetX 5000 it starts at (5000 + 1000) / 1000 * 100 = 600 px, so raising
    // trimStart moves the left edge right and narrows the block instead of shifting the whole
    // clip.
    Box(
        modifier = modifier
            .width(adjustedWidth)
            .height(MixerConstants.Dimensions.TRACK_HEIGHT)
            .offset(x = with(density) {
                ((offsetX.floatValue + trimStartState.value.position) / 1000f * pixelsPerSecond).toDp()
            })
    ) {
        // Track content
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(pixelsPerSecond) {
                    // pointerInput is keyed on pixelsPerSecond, so a zoom change restarts the
                    // detector with closures built on the new scale. The state holders are passed
                    // themselves rather than their values, letting the handlers read and write
                    // current state.
                    detectHorizontalDragGestures(
                        onDragStart = AudioTrackItemAudioTrackItemClosure5x1x1(
                            onSelection,
                            isDragging,
                            offsetX,
                            dragStartPosition
                        ),
                        onDragEnd = AudioTrackItemAudioTrackItemClosure5x1x2(
                            onTrackDragEnd,
                            isDragging,
                            dragStartPosition,
                            offsetX
                        ),
                        onHorizontalDrag = AudioTrackItemAudioTrackItemClosure5x1x3(
                            pixelsPerSecond,
                            onTrimHandleDrag,
                            track,
                            onPositionChange,
                            offsetX,
                            trimStartState,
                            trimEndState
                        )
                    )
                }
                .clickable(interactionSource = null, indication = null) {
                    // A tap selects the track with no ripple, since both interactionSource and
                    // indication are null.
                    onSelection(true)
                },
            shape = RoundedCornerShape(5.dp),
            color = track.color,
            border = if (track.isSelected) {
                BorderStroke(2.dp, MixerConstants.Colors.TRACK_BORDER)
            } else {
                // Unselected tracks get a thin border in a darker shade of their own colour, while
                // selected ones get a thicker border in the colour the handles also use.
                BorderStroke(1.dp, with(ColorUtil) { track.color.darken(0.9f) })
            }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = track.name,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 4.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )

                // The canvas leaves 24 dp at the top for the name and 8 dp at the bottom. Its draw
                // closure receives the trim state holders rather than only the track's trim
                // values.
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 24.dp, bottom = 8.dp),
                    onDraw = AudioTrackItemAudioTrackItemClosure5x3x1x1(track, trimStartState, trimEndState)
                )
            }
        }

        // Handles exist only while the track is selected, so trimming requires selecting the track
        // first.
        if (track.isSelected) {
            val handleSize = 18.dp

            // Offsetting by minus half the handle size centres this start handle on the block's
            // left edge; the end handle below uses a positive half offset to centre on the right
            // edge.
            Box(
                modifier = Modifier
                    .offset(x = -handleSize / 2)
                    .size(handleSize)
                    .background(
                        color = MixerConstants.Colors.TRACK_BORDER,
                        shape = CircleShape
                    )
                    .align(Alignment.CenterStart)
                    .pointerInput(pixelsPerSecond) {
                        // The start handle's closures receive offsetX and both trim states, and
                        // its drag-start closure also gets haptic feedback and onTrimStart.
                        detectHorizontalDragGestures(
                            onDragStart = AudioTrackItemAudioTrackItemClosure5x4x1(
                                onTrimHandleDrag,
                                track,
                                onTrimStart,
                                hapticFeedback,
                                offsetX,
                                trimStartState
                            ),
                            onDragEnd = AudioTrackItemAudioTrackItemClosure5x4x2(
                                onTrimHandleDrag,
                                onTrimEnd,
                                trimStartState,
                                trimEndState
                            ),
                            onHorizontalDrag = AudioTrackItemAudioTrackItemClosure5x4x3(
                                pixelsPerSecond,
                                onTrimChange,
                                onTrimHandleDrag,
                                track,
                                trimStartState,
                                trimEndState,
                                offsetX
                            )
                        )
                    }
            )

            Box(
                modifier = Modifier
                    .offset(x = handleSize / 2)
                    .size(handleSize)
                    .background(
                        color = MixerConstants.Colors.TRACK_BORDER,
                        shape = CircleShape
                    )
                    .align(Alignment.CenterEnd)
                    .pointerInput(pixelsPerSecond) {
                        // The end handle receives the same onTrimStart and onTrimEnd callbacks as
                        // the start handle, with both trim states passed to its end closure in the
                        // same order.
                        detectHorizontalDragGestures(
                            onDragStart = AudioTrackItemAudioTrackItemClosure5x5x1(
                                onTrimHandleDrag,
                                track,
                                onTrimStart,
                                hapticFeedback,
                                offsetX,
                                trimEndState
                            ),
                            onDragEnd = AudioTrackItemAudioTrackItemClosure5x5x2(
                                onTrimHandleDrag,
                                onTrimEnd,
                                trimStartState,
                                trimEndState
                            ),
                            onHorizontalDrag = AudioTrackItemAudioTrackItemClosure5x5x3(
                                pixelsPerSecond,
                                track,
                                onTrimChange,
                                onTrimHandleDrag,
                                trimEndState,
                                trimStartState,
                                offsetX
                            )
                        )
                    }
            )
        }
    }
}

// Extension function to draw the waveform on the canvas
internal fun DrawScope.drawWaveform(waveformData: IntArray, volume: Float, trimStart: Float, trimEnd: Float, totalDuration: Float) {
    // Half the canvas height serves as the centre line, and each column's line is mirrored above
    // and below it.
    val width = size.width
    val height = size.height / 2
    // An empty array falls back to 1 for the peak. The peak is the largest raw value, so that
    // sample's line spans exactly from top to bottom of the canvas.
    val max = waveformData.maxOrNull()?.toFloat() ?: 1f
    val scale = height / max

    // Calculate start and end indices
    val startIndex = (trimStart / totalDuration * waveformData.size).toInt()
    // Trim bounds map proportionally to sample indices: 1000 samples over totalDuration 10000 with
    // a trim of 2000 to 8000 give indices 200 and 800, a 600-sample slice.
    val endIndex = (trimEnd / totalDuration * waveformData.size).toInt()
    val clampedStartIndex = startIndex.coerceIn(0, waveformData.size)
    // The end is clamped to at least the clamped start, so an inverted or out-of-range trim yields
    // an empty slice rather than an exception from copyOfRange.
    val data = waveformData.copyOfRange(clampedStartIndex, 
                                      endIndex.coerceIn(clampedStartIndex, waveformData.size))

    // This is a fractional count of samples per pixel column: 600 samples on a 300 px canvas gives
    // 2, so column 10 covers samples 20 and 21.
    val samplesPerPixel = (data.size.toFloat() / width)
    
    // For volume = 0, use a very low amplitude (10% of normal)
    // For volume > 0, scale normally from 30% to 100%
    val volumeOffset = if (volume == 0f) 0.1f else 0.3f
    // Volume 0.5 gives 0.3 + 0.7 * 0.5 = 0.65 and volume 1 gives 1.0, while volume 0 uses the 0.1
    // floor instead of 0.3.
    val volumeScale = volumeOffset + (1f - volumeOffset) * volume

    for (x in 0 until width.toInt()) {
        val startSample = (x * samplesPerPixel).toInt()
        // Columns whose first sample lies past the slice draw nothing; with an empty slice no
        // column is drawn at all.
        if (startSample < data.size) {
            // Clamping keeps the last column's rounded end inside the slice.
            val endSample = ((x + 1) * samplesPerPixel).toInt().coerceAtMost(data.size)
            
            // Each column uses its loudest absolute sample. When a column's range is empty, as
            // with fewer samples than pixels, the loop does not run and the line has zero height.
            var maxSample = 0f
            for (i in startSample until endSample) {
                maxSample = maxOf(maxSample, abs(data[i].toFloat()))
            }

            // Apply volume-based amplitude scaling
            val scaledHeight = (maxSample * scale * volumeScale)
            // Opacity rises from 0.7 at volume 0 to 1.0 at volume 1, so quieter tracks look dimmer
            // as well as shorter.
            val brightness = 0.7f + (0.3f * volume)
            
            drawLine(
                color = Color.White.copy(alpha = brightness),
                start = Offset(x.toFloat(), height - scaledHeight),
                end = Offset(x.toFloat(), height + scaledHeight),
                strokeWidth = 1f
            )
        }
    }
}
