package com.dalneren.audio.professionalaudioeditor.data

import com.dalneren.audio.professionalaudioeditor.R

/** Tabs of the audio selection page. */
enum class AudioSelectionPage(override val nameIdRes: Int) : Pages {

    /** Retrieves all audios in the system. */
    All(R.string.all),

    /** Navigate throughout folders to select an audio. */
    Folders(R.string.folders)
}
