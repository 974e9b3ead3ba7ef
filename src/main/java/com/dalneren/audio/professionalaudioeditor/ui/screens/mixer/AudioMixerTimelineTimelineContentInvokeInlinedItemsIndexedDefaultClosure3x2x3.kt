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

public class AudioMixerTimelineTimelineContentInvokeInlinedItemsIndexedDefaultClosure3x2x3(
  private val items: List<AudioTrack>,
  private val totalWidth: Dp,
  private val scaledPixelsPerSecond: Float,
  private val onTrimStart: Function0<Unit>,
  private val onTrimHandleDrag: Function1<TrimHandleDrag, Unit>,
  private val tracks: List<AudioTrack>,
  private val onPositionChange: Function2<Long, Float, Unit>,
  private val maxPositionState: MutableFloatState,
  private val onTrackDragEnd: Function3<Long, Float, Float, Unit>,
  private val onTrackTrimChange: Function3<Long, Float, Float, Unit>,
  private val onTrackTrimEnd: Function5<Long, Float, Float, Float, Float, Unit>,
  private val onTrackSelection: Function2<Long, Boolean, Unit>
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  public override operator fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    val track: AudioTrack = items.get(index)
    Column(modifier = Modifier.width(totalWidth)) {
      AudioTrackItem(track = track, pixelsPerSecond = scaledPixelsPerSecond, onPositionChange = TrackPositionChangeLambda(onPositionChange, track, maxPositionState), onTrackDragEnd = TrackDragEndLambda(onTrackDragEnd, track), onTrimStart = onTrimStart, onTrimChange = TrackTrimChangeLambda(onTrackTrimChange, track), onTrimEnd = TrackTrimEndLambda(onTrackTrimEnd, track), onSelection = TrackSelectionLambda(onTrackSelection, track), onTrimHandleDrag = onTrimHandleDrag)
      // Divider between tracks, none after the last one
      if (index < tracks.lastIndex) {
        HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(vertical = MixerConstants.Dimensions.HorizontalDividerVerticalPadding), thickness = 2.dp, color = MixerConstants.Colors.TIMELINE_COLOR)
      }
    }
  }
}
