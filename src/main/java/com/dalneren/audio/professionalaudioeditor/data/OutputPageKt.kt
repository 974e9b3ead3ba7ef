/*
 * Maps each output tab to the feature option whose results it shows, with null for All. The when
 * lists every constant without an else, so a new OutputPage fails to compile until it is mapped.
 */
@file:JvmName("OutputPageKt")

package com.dalneren.audio.professionalaudioeditor.data

/** Converts an [OutputPage] to its corresponding [AppOptions]. */
fun OutputPage.toAppOptions() = when (this) {
    OutputPage.Compressed -> AppOptions.Compress
    OutputPage.Converted -> AppOptions.Converter
    OutputPage.Cut -> AppOptions.Cut
    OutputPage.Merged -> AppOptions.Merge
    OutputPage.AudiosFromVideos -> AppOptions.VideoToAudio
    OutputPage.Recorded -> AppOptions.Recorder
    OutputPage.Equalized -> AppOptions.Equalizer
    OutputPage.Mixed -> AppOptions.Mixer
    OutputPage.All -> null // `OutputPage.All` maps to nothing
}
