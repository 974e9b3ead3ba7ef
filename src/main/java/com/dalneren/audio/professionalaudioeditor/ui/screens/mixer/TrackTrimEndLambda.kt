/*
 * Binds a track to the trim-end handler: when trimming finishes, the trim start and end plus the
 * start and end times are forwarded, after that track's id.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

internal class TrackTrimEndLambda(
  private val onTrackTrimEnd: Function5<Long, Float, Float, Float, Float, Unit>,
  private val track: AudioTrack
) : Function4<Float, Float, Float, Float, Unit> {
  public override operator fun invoke(
    trimStart: Float,
    trimEnd: Float,
    startTime: Float,
    endTime: Float
  ) {
    onTrackTrimEnd.invoke(this.track.id, trimStart, trimEnd, startTime, endTime)
  }
}
