package com.dalneren.audio.professionalaudioeditor.audiorecorder

import com.dalneren.audio.professionalaudioeditor.util.IntArrayList

/** The amplitudes and length of the recording in progress, kept between runs as JSON. */
data class RecordingData(
    val amplitude: IntArrayList = IntArrayList(),
    val durationMills: Long = 0L,
)
