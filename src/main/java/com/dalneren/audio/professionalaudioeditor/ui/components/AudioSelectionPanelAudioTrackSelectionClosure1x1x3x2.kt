/*
 * Builds the page content for the downloaded tracks: a scrollable list whose rows forward select,
 * delete and preview to the callbacks, with a bottom button over it in the same Box. The button's
 * measured height is kept in addMoreButtonHeight and added to the list's bottom padding, so the
 * last row can scroll clear of the button.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.Music

/**
 * Page of the downloaded tracks: the list, each track with a delete button, and a button over its
 * end that leads to the online sounds; the list leaves room for that button.
 */
internal fun AudioSelectionPanelAudioTrackSelectionClosure1x1x3x2(
    density: Density,
    downloadedTracks: List<Music>,
    playingTrackId: Long?,
    onTrackSelect: (Music) -> Unit,
    onTrackDelete: (Long) -> Unit,
    onTrackPreview: (Music) -> Unit,
    onNavigateOnlineTracks: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit = { animatedVisibilityScope: AnimatedVisibilityScope ->
        val addMoreButtonHeight = remember { mutableStateOf(0.dp) }
        Box(modifier = Modifier.fillMaxSize()) {
            // Bottom padding is 16 dp plus the measured button height, for example 72 dp for a 56
            // dp container. The height starts at 0 dp, so the first frame has no extra room.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp + addMoreButtonHeight.value),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(downloadedTracks.size) { index ->
                    val track = downloadedTracks[index]
                    // Rows here are never shown as selected. A row plays only when playingTrackId
                    // is non-null and equals its rowId, and delete passes the rowId, not the
                    // track.
                    AudioSelectionItem(
                        music = track,
                        isSelected = false,
                        isPlaying = playingTrackId != null && track.rowId == playingTrackId,
                        onClick = { onTrackSelect(track) },
                        onDelete = { onTrackDelete(track.rowId) },
                        onPlayClick = { onTrackPreview(track) }
                    )
                }
            }
            // Declared after the list, so the Box draws it on top, aligned to the bottom edge.
            VerticalBlurContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomEnd)
                    .onGloballyPositioned(
                        remember(density) {
                            // Remembered per density, so one positioning callback, built from the
                            // density and the height state, is kept across recompositions.
                            AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x2x1(density, addMoreButtonHeight)
                        }
                    ),
                backgroundColor = MaterialTheme.colorScheme.background
            ) {
                Button(
                    onClick = onNavigateOnlineTracks,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    content = ComposableSingletonsAudioSelectionPanelKtClosure3
                )
            }
        }
    }
