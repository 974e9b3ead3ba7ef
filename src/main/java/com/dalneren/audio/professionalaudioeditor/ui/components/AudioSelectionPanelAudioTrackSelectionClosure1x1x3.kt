/*
 * Builds the pager's page-content lambda and chooses what to draw from the page index. Page 0
 * stacks a fixed-height lazy list of device tracks under a blurred container pinned to the bottom
 * edge, whose content comes from the online-navigation callback. Page 1 holds two fading
 * AnimatedVisibility blocks keyed on whether the downloaded list is empty. Because the two
 * conditions are complementary, one block is shown at a time and the other fades out. Any page
 * index other than 0 or 1 draws nothing. The parameters are only captured here and passed on to
 * separate builders for list items and overlays.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.Music

/**
 * Each call returns a new lambda that captures these arguments, so every page reads the values
 * from the call that built it, not from later ones.
 */
internal fun AudioSelectionPanelAudioTrackSelectionClosure1x1x3(
    lazyColumnHeight: Dp,
    downloadedTracks: List<Music>,
    columnScope: ColumnScope,
    density: Density,
    deviceAudioTracks: List<Music>,
    selectedTracks: List<Music>,
    playingTrackId: Long?,
    onTrackSelect: (Music) -> Unit,
    onTrackPreview: (Music) -> Unit,
    onNavigateOnlineTracks: () -> Unit,
    onTrackDelete: (Long) -> Unit
): @Composable (PagerScope, Int) -> Unit = { pagerScope: PagerScope,
        page: Int ->
        // Pager content
        when (page) {
            // The width state starts at 0.dp. It is remembered within this page's composition and
            // passed only to the bottom overlay's position callback.
            0 -> {
                // Device Audio Tracks page
                val textWidth = remember { mutableStateOf(0.dp) }

                // The box and the list share lazyColumnHeight. The overlay is declared after the
                // list, so it draws over the list's lower part instead of taking space below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(lazyColumnHeight),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Lista de tracks
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(lazyColumnHeight),
                        contentPadding = PaddingValues(vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x1(
                            deviceAudioTracks,
                            selectedTracks,
                            playingTrackId,
                            onTrackSelect,
                            onTrackPreview
                        )
                    )
                    VerticalBlurContainer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomEnd)
                            .onGloballyPositioned(
                                remember(density) {
                                    // Keyed on density, so the callback instance is kept across
                                    // recompositions and rebuilt only when density changes.
                                    AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x2x1(
                                        density,
                                        textWidth
                                    )
                                }
                            ),
                        blur = 8.dp,
                        backgroundColor = MaterialTheme.colorScheme.background,
                        content = AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x3(onNavigateOnlineTracks)
                    )
                }
            }

            // The two blocks below use complementary conditions on the same list, so an empty list
            // gives only the empty-state block.
            1 -> {
                // Downloaded Tracks page
                val hasDownloadedTracks = downloadedTracks.isNotEmpty()
                // This calls the ColumnScope overload of AnimatedVisibility on the caller-provided
                // scope, and both blocks get the same full width and lazyColumnHeight.
                columnScope.AnimatedVisibility(
                    visible = hasDownloadedTracks,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(lazyColumnHeight),
                    content = AudioSelectionPanelAudioTrackSelectionClosure1x1x3x2(
                        density,
                        downloadedTracks,
                        playingTrackId,
                        onTrackSelect,
                        onTrackDelete,
                        onTrackPreview,
                        onNavigateOnlineTracks
                    )
                )

                // Show empty state when no downloaded tracks
                columnScope.AnimatedVisibility(
                    visible = downloadedTracks.isEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = AudioSelectionPanelAudioTrackSelectionClosure1x1x3x3(onNavigateOnlineTracks),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(lazyColumnHeight)

                )
            }
        }
    }
