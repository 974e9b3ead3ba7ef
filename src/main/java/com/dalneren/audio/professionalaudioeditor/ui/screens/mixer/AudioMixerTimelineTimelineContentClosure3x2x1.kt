/*
 * Key selector for indexed track lists: the index is ignored and each item is keyed by its track
 * id.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

internal object AudioMixerTimelineTimelineContentClosure3x2x1 : Function2<Int, AudioTrack, Any> {
  public override operator fun invoke(index: Int, track: AudioTrack): Any = track.id
}
