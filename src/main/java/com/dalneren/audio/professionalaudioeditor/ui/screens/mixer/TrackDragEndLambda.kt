/*
 * Binds a track to the drag-end handler: when a drag finishes, its start and end times are
 * forwarded together with that track's id.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

internal class TrackDragEndLambda(
  private val onTrackDragEnd: Function3<Long, Float, Float, Unit>,
  private val track: AudioTrack
) : Function2<Float, Float, Unit> {
  public override operator fun invoke(startTime: Float, endTime: Float) {
    onTrackDragEnd.invoke(this.track.id, startTime, endTime)
  }
}
