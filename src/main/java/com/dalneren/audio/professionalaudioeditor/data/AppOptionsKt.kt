@file:JvmName("AppOptionsKt")

package com.dalneren.audio.professionalaudioeditor.data

/** Converts an [AppOptions] to its corresponding [OutputPage]. */
fun AppOptions.toOutputPage() = when (this) {
    AppOptions.Compress -> OutputPage.Compressed
    AppOptions.Converter -> OutputPage.Converted
    AppOptions.Cut -> OutputPage.Cut
    AppOptions.Merge -> OutputPage.Merged
    AppOptions.VideoToAudio -> OutputPage.AudiosFromVideos
    AppOptions.Recorder -> OutputPage.Recorded
    AppOptions.Equalizer -> OutputPage.Equalized
    AppOptions.Mixer -> OutputPage.Mixed
    else -> null // `AppOptions.Output` and `AppOptions.RingtoneMaker` map to nothing
}
