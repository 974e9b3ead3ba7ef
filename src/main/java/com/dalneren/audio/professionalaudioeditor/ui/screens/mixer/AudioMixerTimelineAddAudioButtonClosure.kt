package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

/** Click handler that does nothing. */
internal object AudioMixerTimelineAddAudioButtonClosure : () -> Unit {
        override fun invoke() {}
    }
