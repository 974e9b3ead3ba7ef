/*
 * Produces the row content for an indexed lazy list of tracks: each row is a column of the full
 * timeline width holding the track item and, except for the last row, a divider. Per-track
 * callbacks are wrapped in small lambda classes that bind the track, so the shared handlers learn
 * which track fired; the position wrapper also raises the shared maximum-position state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

/**
 * items supplies the row's track while tracks only decides the divider; e.g. with three tracks,
 * rows 0 and 1 get a divider and row 2 does not.
 */
internal fun AudioMixerTimelineTimelineContentInvokeInlinedItemsIndexedDefaultClosure3x2x3(
  items: List<AudioTrack>,
  totalWidth: Dp,
  scaledPixelsPerSecond: Float,
  onTrimStart: Function0<Unit>,
  onTrimHandleDrag: Function1<TrimHandleDrag, Unit>,
  tracks: List<AudioTrack>,
  onPositionChange: Function2<Long, Float, Unit>,
  maxPositionState: MutableFloatState,
  onTrackDragEnd: Function3<Long, Float, Float, Unit>,
  onTrackTrimChange: Function3<Long, Float, Float, Unit>,
  onTrackTrimEnd: Function5<Long, Float, Float, Float, Float, Unit>,
  onTrackSelection: Function2<Long, Boolean, Unit>
): @Composable (LazyItemScope, Int) -> Unit = { scope: LazyItemScope,
    index: Int ->
    val track: AudioTrack = items.get(index)
    Column(modifier = Modifier.width(totalWidth)) {
      // Trim start and trim-handle drag are passed through unchanged; the other five callbacks are
      // wrapped anew for this track each time the row is composed.
      AudioTrackItem(track = track, pixelsPerSecond = scaledPixelsPerSecond, onPositionChange = TrackPositionChangeLambda(onPositionChange, track, maxPositionState), onTrackDragEnd = TrackDragEndLambda(onTrackDragEnd, track), onTrimStart = onTrimStart, onTrimChange = TrackTrimChangeLambda(onTrackTrimChange, track), onTrimEnd = TrackTrimEndLambda(onTrackTrimEnd, track), onSelection = TrackSelectionLambda(onTrackSelection, track), onTrimHandleDrag = onTrimHandleDrag)
      // Divider between tracks, none after the last one
      if (index < tracks.lastIndex) {
        // Vertical padding and color come from the shared mixer constants.
        HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(vertical = MixerConstants.Dimensions.HorizontalDividerVerticalPadding), thickness = 2.dp, color = MixerConstants.Colors.TIMELINE_COLOR)
      }
    }
  }
