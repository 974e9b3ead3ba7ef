package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.MutableState

/** Stores the trim handle drag reported by the timeline. */
internal class AudioMixerTimelineAudioMixerTimelineClosure3x1x1x1(
            private val trimHandleDrag: MutableState<TrimHandleDrag>,
        ) : (TrimHandleDrag) -> Unit {
            override fun invoke(it: TrimHandleDrag) { trimHandleDrag.value = it }
        }
