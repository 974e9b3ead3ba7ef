/*
 * Binds a track to the trim-change handler: each trim update forwards the trim start and end, in
 * that order, along with that track's id.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

internal class TrackTrimChangeLambda(
  private val onTrackTrimChange: Function3<Long, Float, Float, Unit>,
  private val track: AudioTrack
) : Function2<Float, Float, Unit> {
  public override operator fun invoke(trimStart: Float, trimEnd: Float) {
    onTrackTrimChange.invoke(this.track.id, trimStart, trimEnd)
  }
}
