/*
 * Default factory for the timeline scroll value, always returning null when invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

internal object AudioMixerTimelineLocalTimelineScrollClosure : Function0<TimelineScrollState?> {
  public override operator fun invoke(): TimelineScrollState? = null
}
