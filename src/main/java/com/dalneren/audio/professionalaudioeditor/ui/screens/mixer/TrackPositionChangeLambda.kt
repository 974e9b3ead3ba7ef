/*
 * Forwards a track's new position with its id, then raises the shared maximum-position state when
 * the track now ends later.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableFloatState

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

internal class TrackPositionChangeLambda(
  private val onPositionChange: Function2<Long, Float, Unit>,
  private val track: AudioTrack,
  private val maxPositionState: MutableFloatState
) : Function1<Float, Unit> {
  public override operator fun invoke(
    position: Float
  ) {
    onPositionChange.invoke(this.track.id, position)
    val maxPosition = position + this.track.duration
    // The maximum only grows: position 4 with duration 3 gives 7, replacing a maximum of 5 but not
    // one of 9.
    if (maxPosition > maxPositionState.floatValue) {
      maxPositionState.floatValue = maxPosition
    }
  }
}
