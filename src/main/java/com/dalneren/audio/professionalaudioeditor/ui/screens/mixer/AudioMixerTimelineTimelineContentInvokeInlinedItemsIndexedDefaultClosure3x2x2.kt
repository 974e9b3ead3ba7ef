package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack

public class AudioMixerTimelineTimelineContentInvokeInlinedItemsIndexedDefaultClosure3x2x2(
  private val items: List<AudioTrack>
) : Function1<Int, Any?> {
  // Default content type: the item is read, but no content type is given.
  public override operator fun invoke(index: Int): Any? {
    items.get(index)
    return null
  }
}
