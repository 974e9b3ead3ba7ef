/*
 * Adapts a two-argument key selector to an index-only one by fetching the track at that index and
 * passing both on.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

public class AudioMixerTimelineTimelineContentInvokeInlinedItemsIndexedDefaultClosure3x2x1(
  private val key: Function2<Int, AudioTrack, Any>,
  private val items: List<AudioTrack>
) : Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any = key.invoke(index, items.get(index))
}
