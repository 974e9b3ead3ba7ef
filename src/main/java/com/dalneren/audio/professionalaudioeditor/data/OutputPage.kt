package com.dalneren.audio.professionalaudioeditor.data

import com.dalneren.audio.professionalaudioeditor.R

/** Represents the tabs from [Output] page. */
enum class OutputPage(override val nameIdRes: Int) : Pages {

    ///region All
    /** Displays all output files. */
    All(R.string.all),
    //endregion All

    ///region Organized
    /** Displays the output files from [Compress] page. */
    Compressed(R.string.compressed),

    /** Displays the output files from [Converter] page. */
    Converted(R.string.converted),

    /** Displays the output files from [Cut] page. */
    Cut(R.string.cut),

    /** Displays the output files from [Merge] page. */
    Merged(R.string.merged),

    /** Displays the output files from [VideoToAudio] page. */
    AudiosFromVideos(R.string.audios_from_videos),

    /** Displays the output files from [Recorder] page. */
    Recorded(R.string.recorded),
    //endregion Organized

    /** Displays the output files from [Equalizer] page. */
    Equalized(R.string.equalized),

    /** Displays the output files from [Mixer] page. */
    Mixed(R.string.mixed)
}
