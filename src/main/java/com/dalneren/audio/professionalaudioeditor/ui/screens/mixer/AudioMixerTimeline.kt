/*
 * Renders the mixer's multitrack timeline: a horizontally scrolling ruler and track area, with a
 * fixed left column holding the add-audio button and a track controls list overlaid on top.
 * AudioMixerTimeline owns the two vertical list states and keeps them scrolled together. It also
 * owns the trim handle drag state, which goes down to the track rows through a callback and back
 * up to HorizontalTimelineScroll, whose cached draw block is rebuilt from it.
 * HorizontalTimelineScroll converts between horizontal scroll pixels and playback seconds, drives
 * scrolling from playback or slider drags, and reports positions through onTimeChange. Track
 * positions and trims are divided by 1000 before being scaled by pixelsPerSecond, so they are
 * milliseconds, while the position passed to onTimeChange is in seconds.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.ui.components.HorizontalBlurContainer
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.DraggState
import kotlinx.coroutines.delay
import kotlin.math.ceil
import kotlin.math.roundToInt

// CompositionLocal to share scroll state with children
val LocalTimelineScroll: ProvidableCompositionLocal<TimelineScrollState?> =
    compositionLocalOf<TimelineScrollState?>(defaultFactory = AudioMixerTimelineLocalTimelineScrollClosure)

/**
 * Lays out the scrolling timeline across the full width and puts a column 24% of the screen wide
 * over its left edge, since Box children stack. The tracks list and the controls list each have
 * their own LazyListState, and two effects copy whichever one moved into the other so the rows
 * stay aligned.
 */
@Composable
fun AudioMixerTimeline(
    modifier: Modifier = Modifier,
    tracks: List<AudioTrack>,
    isPlaying: Boolean = false,
    draggState: DraggState,
    zoomLevel: Float = 1f,
    onTimeChange: (Float, Boolean) -> Unit,
    onTrackPositionChange: (Long, Float) -> Unit,
    onTrackDragEnd: (Long, Float, Float) -> Unit,
    onTrimStart: () -> Unit,
    onTrackTrimChange: (Long, Float, Float) -> Unit,
    onTrackTrimEnd: (Long, Float, Float, Float, Float) -> Unit,
    onVolumeClick: (Long) -> Unit,
    onRemoveTrack: (Long) -> Unit,
    onAddMoreAudio: () -> Unit,
    onPause: () -> Unit,
    volumePanelTrackId: Long?,
    onTrackSelection: (Long, Boolean) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // Example: on a 400 dp wide screen this is 96 dp. HorizontalTimelineScroll computes the same
    // fraction separately for its content padding, so the two must change together or the overlay
    // and content will drift apart.
    val leftMargin = screenWidthDp.dp * 0.24f

    // Shared LazyListState to sync the timeline and track controls
    val scrollState = rememberLazyListState()
    // Controls column list state, mirrored to and from scrollState by the effects below.
    val controlsScrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // The state object itself is handed to the closure built for onTrimHandleDrag, while
    // trimHandleDrag reads its value and passes it to HorizontalTimelineScroll, which recomposes
    // on each new drag phase.
    val trimHandleDragState = remember { mutableStateOf<TrimHandleDrag>(TrimHandleDrag.None) }
    val trimHandleDrag by trimHandleDragState

    // Sync timeline and controls scroll positions
    val firstVisibleScrollState by remember {
        // derivedStateOf folds index and pixel offset into one pair, so the effect keyed on it
        // restarts only when the visible position really changes, not on every unrelated
        // recomposition.
        derivedStateOf {
            scrollState.firstVisibleItemIndex to scrollState.firstVisibleItemScrollOffset
        }
    }

    val firstVisibleScrollControls by remember {
        derivedStateOf {
            controlsScrollState.firstVisibleItemIndex to controlsScrollState.firstVisibleItemScrollOffset
        }
    }

    // Reruns after each timeline scroll step. The inequality check skips the jump when the
    // controls list already shows the same index and offset, which stops the two effects from
    // bouncing the position back and forth without end.
    LaunchedEffect(firstVisibleScrollState) {
        if (firstVisibleScrollState.first != controlsScrollState.firstVisibleItemIndex ||
            firstVisibleScrollState.second != controlsScrollState.firstVisibleItemScrollOffset
        ) {
            // scrollToItem jumps without animation, so the controls follow frame for frame. The
            // copied pixel offset only lines rows up because both lists use TRACK_VERTICAL_PADDING
            // and their items are laid out at matching heights.
            controlsScrollState.scrollToItem(
                firstVisibleScrollState.first,
                firstVisibleScrollState.second
            )
        }
    }

    // Same as the effect above, for scrolls started on the controls column.
    LaunchedEffect(firstVisibleScrollControls) {
        if (firstVisibleScrollControls.first != scrollState.firstVisibleItemIndex ||
            firstVisibleScrollControls.second != scrollState.firstVisibleItemScrollOffset
        ) {
            scrollState.scrollToItem(
                firstVisibleScrollControls.first,
                firstVisibleScrollControls.second
            )
        }
    }

    Box(modifier = modifier.fillMaxWidth()) {
        //Timeline components
        HorizontalTimelineScroll(
            modifier = Modifier.fillMaxSize(),
            onTimeChange = onTimeChange,
            onPause = onPause,
            isPlaying = isPlaying,
            draggState = draggState,
            zoomLevel = zoomLevel,
            trimDrag = trimHandleDrag
        ) {
            // The remembered closure captures trimHandleDragState once; the state object keeps its
            // identity, so no remember keys are needed.
            TimelineContent(
                tracks = tracks,
                zoomLevel = zoomLevel,
                state = scrollState,
                onPositionChange = onTrackPositionChange,
                onTrackDragEnd = onTrackDragEnd,
                onTrimStart = onTrimStart,
                onTrackTrimChange = onTrackTrimChange,
                onTrackTrimEnd = onTrackTrimEnd,
                onTrackSelection = onTrackSelection,
                onTrimHandleDrag = remember { AudioMixerTimelineAudioMixerTimelineClosure3x1x1x1(trimHandleDragState) }
            )
        }

        // Controls components
        Column(
            modifier = Modifier.width(leftMargin).wrapContentHeight()

        ) {
            // Same height as the ruler row in TimelineContent (TIMELINE_HEIGHT + 24 dp), so the
            // controls list below it starts level with the first track row.
            AddAudioButton(onClick = onAddMoreAudio)

            HorizontalBlurContainer(
                modifier = Modifier.width(leftMargin),
                blur = 4.dp,
                backgroundColor = MixerConstants.Colors.TIMELINE_BACKGROUND_COLOR,
                backgroundAlpha = 1.0f
            ) {
                // Controls column
                val controlsNestedScrollConnection = remember {
                    // Built from the coroutine scope and the timeline's list state and remembered
                    // without keys, so it keeps those first instances for as long as this
                    // composable stays in composition.
                    AudioMixerTimelineAudioMixerTimelineClosure3x2x1x1x1(coroutineScope, scrollState)
                }

                val controlsModifier = Modifier.nestedScroll(controlsNestedScrollConnection)

                LazyColumn(
                    modifier = controlsModifier,
                    state = controlsScrollState,
                    contentPadding = PaddingValues(
                        vertical = MixerConstants.Dimensions.TRACK_VERTICAL_PADDING
                    ),
                    content = AudioMixerTimelineAudioMixerTimelineClosure3x2x1x2(
                        tracks,
                        onVolumeClick,
                        onRemoveTrack,
                        volumePanelTrackId
                    )
                )
            }
        }
    }
}

/**
 * Maps horizontal scrolling to a playback position and back. Scroll pixels divided by
 * pixelsPerSecond give seconds. Scrolls not driven by playback report onTimeChange(seconds, true).
 * The playback loop advances the position itself and reports with false, and slider drags in
 * draggState move the scroll to match.
 */
@Composable
fun HorizontalTimelineScroll(
    modifier: Modifier = Modifier,
    onTimeChange: (Float, Boolean) -> Unit,
    onPause: () -> Unit,
    isPlaying: Boolean = false,
    draggState: DraggState,
    zoomLevel: Float = 1f,
    trimDrag: TrimHandleDrag,
    content: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    // Seeded from draggState once; rememberSaveable keeps it across configuration changes. Later
    // draggState changes reach it only through the scroll effect below.
    var currentPosition by rememberSaveable { mutableFloatStateOf(draggState.currentPosition) }
    val density = LocalDensity.current

    var isAutoScrolling by rememberSaveable(init = AudioMixerTimelineHorizontalTimelineScrollIsAutoScrollingClosure2)
    var shouldResumePlayback by rememberSaveable(init = AudioMixerTimelineHorizontalTimelineScrollIsPlayClosure2)

    val scrollWidthDp = 80.dp
    val scrollWidthPx = with(density) { scrollWidthDp.toPx() }
    val baseSecondsPerScreen = 25f // 25 seconds per scrollWidthDp at zoom level 1

    // Example: at density 2, 80 dp is 160 px, so 160 / 25 = 6.4 px per second at zoom 1 and 12.8
    // at zoom 2. TimelineContent repeats this formula, and the two must stay identical or the
    // content width and the scroll math disagree.
    val pixelsPerSecond = (scrollWidthPx / baseSecondsPerScreen) * zoomLevel

    // Track gesture state
    val isDragged by scrollState.interactionSource.collectIsDraggedAsState()


    // While the slider is being dragged, the timeline scrolls to position × pixelsPerSecond, which
    // treats the position as seconds; 10 s at 6.4 px/s scrolls to 64 px. That scroll change then
    // flows back through the scroll effect below.
    LaunchedEffect(draggState.currentPosition) {
        if (draggState.isSliderDragging) {
            val targetScroll = (draggState.currentPosition * pixelsPerSecond).roundToInt()
            scrollState.scrollTo(targetScroll)
        }
    }


    // Handle scroll state
    LaunchedEffect(scrollState.value) {
        // Skipped while playback drives scrolling, so the loop's own scrollTo calls are not
        // reported back as user seeks. Example: 320 px at 6.4 px/s gives 50 s.
        if (!isAutoScrolling) {
            currentPosition = scrollState.value / pixelsPerSecond
            onTimeChange(currentPosition, true)
        }
    }

    // Handle drag state changes
    LaunchedEffect(isDragged) {
        // A drag hands control to the user by turning auto-scroll off. On release, auto-scroll
        // resumes only if playback is still on, and because the playback effect is keyed on
        // isAutoScrolling, it restarts.
        isAutoScrolling = if (isDragged) {
            // User is dragging - pause auto-scroll
            false
        } else {
            // User stopped dragging - resume if was playing
            isPlaying
        }
        // The same onPause callback is called when a drag starts during playback and again when
        // that drag ends. shouldResumePlayback records the first call, so the second call happens
        // once and only after such a drag.
        if (isDragged && isPlaying) {
            shouldResumePlayback = true
            onPause()
        } else {
            if (shouldResumePlayback) {
                onPause()
                shouldResumePlayback = false
            }
        }
    }

    // Handle playback state
    LaunchedEffect(isPlaying, isAutoScrolling) {
        // When not playing, auto-scroll is turned off and the effect ends without starting a loop.
        if (!isPlaying) {
            isAutoScrolling = false
            return@LaunchedEffect
        }

        // Auto-scroll loop
        var lastFrameTime = System.nanoTime()
        // Marks playback as the owner of scrolling, so the scroll effect ignores the scrollTo
        // calls made below.
        isAutoScrolling = true

        try {
            while (true) {
                val currentTime = System.nanoTime()
                // Real elapsed time in seconds since the previous tick, so the position moves at
                // real speed even when a tick runs late; a 20 ms gap adds 0.02 s.
                val deltaTime = (currentTime - lastFrameTime) / 1_000_000_000f
                lastFrameTime = currentTime

                // Ticks in which isAutoScrolling is false still refresh lastFrameTime, so that
                // paused time is never added later.
                if (isAutoScrolling) {
                    // The scroll value is clamped to the scroll range, but currentPosition is not.
                    // Past the content end the view stops at maxValue while the reported time
                    // keeps growing. Example: 150 s × 6.4 = 960 px with maxValue 900 scrolls to
                    // 900.
                    currentPosition += deltaTime
                    // Calculate scroll position maintaining speed
                    val scrollPosition =
                        (currentPosition * pixelsPerSecond).roundToInt()
                            .coerceIn(0, scrollState.maxValue)

                    // Jump to the playback position
                    scrollState.scrollTo(scrollPosition)

                    onTimeChange(currentPosition, false)
                }

                // Gives roughly 60 ticks a second; the actual step size comes from deltaTime.
                delay(16) // Target 60fps
            }
        } finally {
            // Runs when a key change or leaving composition cancels the loop, so auto-scroll is
            // never left flagged on without a running loop.
            isAutoScrolling = false
        }
    }

    // The 24% left margin plus 38 dp. It is used as the start padding of the scrolled content and
    // passed to the draw block, so at scroll 0 time zero sits at this x offset.
    val controlsWidthDp = 38.dp
    val leftMargin = LocalConfiguration.current.screenWidthDp.dp * 0.24f
    val controlsWidthWithOffset = leftMargin + controlsWidthDp

    Box(modifier = Modifier.fillMaxWidth().then(modifier)) {
        // A new TimelineScrollState is provided on each recomposition, so descendants reading
        // LocalTimelineScroll see the current pixelsPerSecond after a zoom change.
        CompositionLocalProvider(
            LocalTimelineScroll provides TimelineScrollState(
                scrollState = scrollState,
                pixelsPerSecond = pixelsPerSecond
            )
        ) {
            Column {
                // systemGestureExclusion asks Android not to treat horizontal drags over this area
                // as system edge gestures.
                Box(
                    modifier = Modifier
                        .drawWithCache(
                            remember(controlsWidthWithOffset, pixelsPerSecond, scrollState, trimDrag) {
                                // The remember keys make a new block instance whenever the offset,
                                // the zoom-derived scale, the scroll state or trimDrag changes.
                                AudioMixerTimelineHorizontalTimelineScrollClosure5x1x1x1x1(
                                    controlsWidthWithOffset,
                                    pixelsPerSecond,
                                    scrollState,
                                    trimDrag
                                )
                            },
                        ).systemGestureExclusion()

                ) {
                    // The padding is part of the scrolled content, so the first seconds scroll
                    // away under the left overlay rather than staying pinned beside it.
                    Box(
                        modifier = Modifier
                            .horizontalScroll(scrollState)
                            .padding(start = controlsWidthWithOffset)
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Sizes the scrollable content from the tracks, then stacks the ruler row over a lazy list of
 * track rows. Each row gets the same width and pixelsPerSecond that the ruler uses.
 */
@Composable
fun TimelineContent(
    tracks: List<AudioTrack>,
    zoomLevel: Float = 1f,
    state: LazyListState,
    onPositionChange: (Long, Float) -> Unit,
    onTrackDragEnd: (Long, Float, Float) -> Unit,
    onTrimStart: () -> Unit,
    onTrackTrimChange: (Long, Float, Float) -> Unit,
    onTrackTrimEnd:  (Long, Float, Float, Float, Float) -> Unit,
    onTrackSelection: (Long, Boolean) -> Unit,
    onTrimHandleDrag: (TrimHandleDrag) -> Unit
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val configuration = LocalConfiguration.current
    // Remembered once, then overwritten during every composition with the furthest track end in
    // milliseconds, so all rows read one shared, current holder.
    val maxTrackPosition = remember { mutableFloatStateOf(0f) }


    // Scroll down when the number of tracks changes
    LaunchedEffect(tracks.size) {
        // Runs whenever the track count changes, removals included, and scrolls the list down by
        // three timeline heights; with no tracks nothing scrolls.
        if (tracks.isNotEmpty()) {
            state.animateScrollBy(with(density) { (MixerConstants.Dimensions.TIMELINE_HEIGHT * 3f).toPx() })
        }
    }

    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val scrollWidthDp = 80.dp
    val scrollWidthPx = with(density) { scrollWidthDp.toPx() }
    val baseSecondsPerScreen = 25f // 25 seconds per scrollWidthDp at zoom level 1

    val pixelsPerSecond = (scrollWidthPx / baseSecondsPerScreen) * zoomLevel
    // Seconds that fit across the whole screen width; for example, 800 px at 6.4 px/s is 125 s.
    val visibleDuration = screenWidthPx / pixelsPerSecond

    // Calculate total width based on ALL tracks and their trim values
    val lastContentPosition = tracks.maxOfOrNull { track ->
        val trimmedDuration = track.trimEnd - track.trimStart
        // trimStart cancels out, leaving currentPosition + trimEnd in milliseconds. An empty list
        // yields 0 through the elvis fallback.
        track.currentPosition + track.trimStart + trimmedDuration
    } ?: 0f

    maxTrackPosition.floatValue = lastContentPosition

    // 20% past the furthest track end, but at least one screen and 60 seconds
    val totalDuration = maxOf(
        (lastContentPosition / 1000f) * 1.2f,
        maxOf(visibleDuration, 60f)
    )

    // Example: a track at 30,000 ms with trimEnd 90,000 gives 120,000 ms, so 120 s × 1.2 = 144 s
    // beats 125 s visible. The width is 144 × 6.4 = 921.6 px, or 460.8 dp at density 2.
    val totalWidthDp = with(density) { (totalDuration * pixelsPerSecond).toDp() }

    Column {
        // Measurements box
        Box(
            modifier = Modifier
                .height(MixerConstants.Dimensions.TIMELINE_HEIGHT + 24.dp)
                .width(totalWidthDp)
        ) {
            // Ruler row; its box is 24 dp taller than TIMELINE_HEIGHT, matching AddAudioButton in
            // the left column.
            TimeMarkers(totalDuration, pixelsPerSecond, zoomLevel, textMeasurer)
        }

        // Tracks column
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(end = MixerConstants.Dimensions.TRACK_HORIZONTAL_PADDING),
            state = state,
            contentPadding = PaddingValues(
                vertical = MixerConstants.Dimensions.TRACK_VERTICAL_PADDING
            )
        ) {
            itemsIndexed(
                items = tracks,
                key = AudioMixerTimelineTimelineContentClosure3x2x1
            ) { index, track ->
                TimelineTrackItem(
                    index = index,
                    track = track,
                    totalWidthDp = totalWidthDp,
                    pixelsPerSecond = pixelsPerSecond,
                    onTrimStart = onTrimStart,
                    onTrimHandleDrag = onTrimHandleDrag,
                    tracks = tracks,
                    onPositionChange = onPositionChange,
                    maxTrackPosition = maxTrackPosition,
                    onTrackDragEnd = onTrackDragEnd,
                    onTrackTrimChange = onTrackTrimChange,
                    onTrackTrimEnd = onTrackTrimEnd,
                    onTrackSelection = onTrackSelection
                )
            }
        }
    }
}

// One track row of the timeline; the row itself is drawn by the item closure
@Composable
fun LazyItemScope.TimelineTrackItem(
    index: Int,
    track: AudioTrack,
    totalWidthDp: Dp,
    pixelsPerSecond: Float,
    onTrimStart: () -> Unit,
    onTrimHandleDrag: (TrimHandleDrag) -> Unit,
    tracks: List<AudioTrack>,
    onPositionChange: (Long, Float) -> Unit,
    maxTrackPosition: MutableFloatState,
    onTrackDragEnd: (Long, Float, Float) -> Unit,
    onTrackTrimChange: (Long, Float, Float) -> Unit,
    onTrackTrimEnd: (Long, Float, Float, Float, Float) -> Unit,
    onTrackSelection: (Long, Boolean) -> Unit
) = AudioMixerTimelineTimelineContentInvokeInlinedItemsIndexedDefaultClosure3x2x3(
    tracks, totalWidthDp, pixelsPerSecond, onTrimStart, onTrimHandleDrag, tracks, onPositionChange,
    maxTrackPosition, onTrackDragEnd, onTrackTrimChange, onTrackTrimEnd, onTrackSelection
)(this, index)

/**
 * Draws labelled major ticks, with a spacing chosen by zoom, from 0 s up to the first multiple of
 * that spacing at or past the total duration, with minor ticks in between.
 */
@Composable
private fun TimeMarkers(
    totalDurationSeconds: Float,
    pixelsPerSecond: Float,
    zoomLevel: Float,
    textMeasurer: TextMeasurer
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(MixerConstants.Dimensions.TIMELINE_HEIGHT + MixerConstants.Dimensions.MARKER_TEXT_HEIGHT)
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Tick lines stop above a band of MARKER_TEXT_HEIGHT kept at the bottom for labels.
            val markersHeight = size.height - MixerConstants.Dimensions.MARKER_TEXT_HEIGHT.toPx()
            // Lower zoom uses wider spacing so the labels stay apart. Example: zoom 0.5 gives 60
            // s, zoom 1.5 gives 15 s, and anything above 2 gives 5 s.
            val majorMarkInterval = when {
                zoomLevel <= 0.25f -> 120 // 2min
                zoomLevel <= 0.5f -> 60   // 1min
                zoomLevel <= 1.0f -> 30   // 30sec
                zoomLevel <= 2.0f -> 15   // 15sec
                else -> 5                 // 5sec
            }

            // Example: 144 s at 30 s gives ceil(4.8) = 5. The inclusive loop then draws six major
            // ticks at 0, 30 … 150 s, so the last one can lie past totalDuration.
            val totalMarks = ceil(totalDurationSeconds / majorMarkInterval).toInt()

            for (i in 0..totalMarks) {
                val seconds = i * majorMarkInterval
                val xPosition = seconds * pixelsPerSecond

                // Draw major marker line
                drawLine(
                    color = MixerConstants.Colors.MARKERS_COLOR,
                    start = Offset(xPosition, 0f),
                    end = Offset(xPosition, markersHeight),
                    strokeWidth = 0.5f
                )

                // Minor ticks are drawn only between two majors, so none follow the last one.
                if (i < totalMarks) {
                    drawMinorMarkers(xPosition, markersHeight, majorMarkInterval, pixelsPerSecond)
                }

                // Draw time text
                drawTimeText(seconds, xPosition, markersHeight, textMeasurer)
            }
        }
    }
}

// Draw 5 minor marks between major marks
private fun DrawScope.drawMinorMarkers(
    startX: Float,
    height: Float,
    majorMarkInterval: Int,
    pixelsPerSecond: Float
) {
    // Dividing by 6 splits an interval into six equal parts, and the loop marks the five inner
    // boundaries; a 30 s interval gives ticks at 5, 10 … 25 s. They are 70% as tall as majors and
    // drawn at 60% alpha.
    val minorInterval = majorMarkInterval / 6f
    for (j in 1..5) {
        val minorX = startX + (j * minorInterval * pixelsPerSecond)
        drawLine(
            color = MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.6f),
            start = Offset(minorX, 0f),
            end = Offset(minorX, 0.7f * height),
            strokeWidth = 0.5f
        )
    }
}

/**
 * Formats whole seconds as minutes:seconds and centers the label horizontally on the tick.
 */
private fun DrawScope.drawTimeText(
    seconds: Int,
    x: Float,
    height: Float,
    textMeasurer: TextMeasurer
) {
    // Example: 150 s gives 2 and 30, printed as "2:30"; 5 s prints as "0:05".
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60
    val timeText = String.format("%d:%02d", minutes, remainingSeconds)
    // Measuring first gives the label width needed to center it on x.
    val textLayoutResult = textMeasurer.measure(
        text = timeText,
        style = TextStyle(
            color = MixerConstants.Colors.MARKERS_COLOR,
            fontSize = MixerConstants.Dimensions.MARKER_TEXT_SIZE
        )
    )

    // The label's top sits MARKER_TEXT_PADDING below the bottom of the tick lines.
    drawText(
        textLayoutResult = textLayoutResult,
        topLeft = Offset(
            x = x - (textLayoutResult.size.width / 2f),
            y = height + MixerConstants.Dimensions.MARKER_TEXT_PADDING.toPx()
        )
    )
}

/**
 * A full-width rectangular button at ruler height, with an icon tile above a one-line uppercase
 * label; its sizes come from dimension resources.
 */
@Composable
private fun AddAudioButton(onClick: () -> Unit = AudioMixerTimelineAddAudioButtonClosure) {
    val iconSize = dimensionResource(R.dimen.add_button_icon_size)
    val boxSize = dimensionResource(R.dimen.add_button_box_size)
    val padding = dimensionResource(R.dimen.add_button_padding)
    // Dp.toSp divides by the font scale, so the label's rendered size follows the dimension value
    // whatever the user's font scale is.
    val textSize = with(LocalDensity.current) { dimensionResource(R.dimen.add_button_text_size).toSp() }

    Button(
        modifier = Modifier
            .fillMaxWidth()
            .height(MixerConstants.Dimensions.TIMELINE_HEIGHT + 24.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MixerConstants.Colors.TIMELINE_COLOR,
            contentColor = MixerConstants.Colors.MARKERS_COLOR
        ),
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = padding)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = padding),
            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(boxSize)
                    .background(
                        color = MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.1f),
                        shape = RoundedCornerShape(4.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.round_add_24),
                    contentDescription = "Add more audio",
                    modifier = Modifier.size(iconSize)
                )
            }
            Text(
                text = stringResource(R.string.add_audio).uppercase(),
                fontSize = textSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = textSize * 1.1f,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

// Function to determine if a trim handle is at its limit
private fun TrimHandleDrag.isAtLimit(): Boolean {
    // A start handle is at its limit at or below 0, or within 10,000 ms of trimEnd. An end handle
    // is at its limit at or past duration, or within 10,000 ms of trimStart. Example: with trimEnd
    // 60,000, a start handle at 50,000 is at its limit. None never is.
    return when (this) {
        is TrimHandleDrag.Start -> {
            currentTrimStart <= 0f || currentTrimStart >= (trimEnd - 10000f)
        }

        is TrimHandleDrag.End -> {
            currentTrimEnd >= duration || currentTrimEnd <= (trimStart + 10000f)
        }

        TrimHandleDrag.None -> false
    }
}

/**
 * During a trim drag, draws a full-height vertical line at the handle's on-screen time, colored by
 * whether the handle has reached a limit.
 */
internal fun DrawScope.drawTrimGuide(
    pixelsPerSecond: Float,
    controlsWidth: Float,
    scrollOffset: Float,
    handleDrag: TrimHandleDrag
) {
    // Get current trim position during drag
    val (level1, level2) = when (handleDrag) {
        is TrimHandleDrag.Start -> Pair(
            handleDrag.currentPosition,
            handleDrag.currentTrimStart
        )
        is TrimHandleDrag.End -> Pair(handleDrag.currentPosition, handleDrag.currentTrimEnd)
        // The guide time is the drag's currentPosition plus the moving trim value, both in
        // milliseconds; None returns before anything is drawn.
        TrimHandleDrag.None -> return
    }

    // Calculate x position for trim line
    val xPosition = calculateGuideX(
        controlsWidth = controlsWidth,
        pixelsPerSecond = pixelsPerSecond,
        scrollOffset = scrollOffset,
        level1 = level1,
        level2 = level2
    )

    // Determine if we're at the limit
    val isAtLimit = handleDrag.isAtLimit()

    // Draw vertical line
    drawLine(
        color = MixerConstants.Colors.trackBorder(isAtLimit),
        start = Offset(xPosition, 0f),
        end = Offset(xPosition, size.height),
        strokeWidth = 1.dp.toPx()
    )
}

/**
 * Fills the whole area first, then paints over the top band, twice TIMELINE_HEIGHT tall, in the
 * ruler color; the order matters because the second rect covers the first.
 */
internal fun DrawScope.drawTimelineBackground() {
    // Draw main timeline background
    drawRect(
        color = MixerConstants.Colors.TIMELINE_BACKGROUND_COLOR,
        topLeft = Offset.Zero,
        size = size
    )
    // Draw timeline ruler background
    drawRect(
        color = MixerConstants.Colors.TIMELINE_COLOR,
        topLeft = Offset.Zero,
        size = Size(width = size.width, height = MixerConstants.Dimensions.TIMELINE_HEIGHT.toPx() * 2)
    )

}

/**
 * Draws a rounded cap TIMELINE_HEIGHT tall and twice the playhead width, shifted left by
 * PLAYHEAD_TOP_PADDING, above a full-height line.
 */
internal fun DrawScope.drawPlayhead(x: Float) {
    val playheadWidth = MixerConstants.Dimensions.PLAYHEAD_WIDTH.toPx()

    drawRoundRect(
        color = RedPink,
        topLeft = Offset(
            x = x - MixerConstants.Playhead.PLAYHEAD_TOP_PADDING.toPx(),
            y = 0f
        ),
        size = Size(
            width = playheadWidth * 2,
            height = MixerConstants.Dimensions.TIMELINE_HEIGHT.toPx()
        ),
        cornerRadius = CornerRadius(100f)
    )

    // The stroke is centered at x − width/2 and is one width thick, so the line covers x − width
    // to x; with a 4 px width at x = 100 it spans 96 to 100.
    drawLine(
        color = RedPink,
        start = Offset(x - playheadWidth / 2, 0f),
        end = Offset(x - playheadWidth / 2, size.height),
        strokeWidth = playheadWidth
    )
}

/**
 * One row of controls for a track, with a volume toggle and a delete button. All highlight states
 * depend only on whether volumePanelTrackId equals this track's id.
 */
@Composable
fun TrackControls(
    track: AudioTrack,
    onVolumeClick: (Long) -> Unit,
    onRemoveTrack: (Long) -> Unit,
    volumePanelTrackId: Long?,
) {
    // onCheckedChange ignores the new checked value and always passes the track id to
    // onVolumeClick, so whether the panel opens or closes is left to the caller.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = MixerConstants.Dimensions.CONTROL_HORIZONTAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(MixerConstants.Dimensions.CONTROL_ITEM_SPACING),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Volume/Trim icon
        OutlinedIconToggleButton(
            checked = volumePanelTrackId == track.id,
            onCheckedChange = { onVolumeClick(track.id) },
            modifier = Modifier.size(MixerConstants.Dimensions.CONTROL_BUTTON_SIZE),
            shape = RoundedCornerShape(MixerConstants.Dimensions.CORNER_RADIUS),
            colors = IconButtonDefaults.outlinedIconToggleButtonColors(
                containerColor = Color.Transparent,
                contentColor = MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.5f),
                checkedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                checkedContentColor = MaterialTheme.colorScheme.primary
            ),
            border = BorderStroke(
                width = 1.dp,
                color = if (volumePanelTrackId == track.id)
                    MaterialTheme.colorScheme.primary
                else
                    MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.5f)
            )
        ) {
            // Swaps drawables with the same id test used for checked and for the border color.
            Icon(
                painter = painterResource(
                    id = if (volumePanelTrackId == track.id)
                        R.drawable.ic_volume_selected
                    else
                        R.drawable.ic_volume
                ),
                contentDescription = "Volume",
                modifier = Modifier.size(MixerConstants.Dimensions.CONTROL_ICON_SIZE)
            )
        }

        // Delete button
        OutlinedIconButton(
            onClick = { onRemoveTrack(track.id) },
            modifier = Modifier.size(MixerConstants.Dimensions.CONTROL_BUTTON_SIZE),
            shape = RoundedCornerShape(MixerConstants.Dimensions.CORNER_RADIUS),
            colors = IconButtonDefaults.outlinedIconButtonColors(
                containerColor = Color.Transparent,
                contentColor = MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.5f)
            ),
            border = BorderStroke(
                width = 1.dp,
                color = MixerConstants.Colors.MARKERS_COLOR.copy(alpha = 0.5f)
            )
        ) {
            AudioMixerTimelineSingletons.lambda1()
        }
    }
}

/**
 * Converts the summed milliseconds to seconds, scales them by pixelsPerSecond, adds the controls
 * width and subtracts the scroll. Example: 230 px, 5,000 + 2,000 ms at 6.4 px/s and scroll 100
 * gives 230 + 44.8 − 100 = 174.8 px.
 */
private fun calculateGuideX(
    controlsWidth: Float,
    pixelsPerSecond: Float,
    scrollOffset: Float,
    level1: Float,
    level2: Float
): Float {
    return controlsWidth + (level1 + level2) / 1000f * pixelsPerSecond - scrollOffset
}
