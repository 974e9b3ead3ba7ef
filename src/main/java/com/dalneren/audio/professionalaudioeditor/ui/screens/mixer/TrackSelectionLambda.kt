/*
 * Binds a track to the selection handler, so each selection change is reported with that track's
 * id and the new selected flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

import kotlin.Unit

internal class TrackSelectionLambda(
  private val onTrackSelection: Function2<Long, Boolean, Unit>,
  private val track: AudioTrack
) : Function1<Boolean, Unit> {
  public override operator fun invoke(selected: Boolean) {
    onTrackSelection.invoke(this.track.id, selected)
  }
}
