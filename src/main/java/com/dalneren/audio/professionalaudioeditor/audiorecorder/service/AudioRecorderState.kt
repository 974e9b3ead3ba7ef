package com.dalneren.audio.professionalaudioeditor.audiorecorder.service

/** What the recording service is doing; times in milliseconds, amplitudes as MediaRecorder.getMaxAmplitude. */
sealed class AudioRecorderState {
    data object Start : AudioRecorderState()
    data class Recording(val milliseconds: Long, val amplitude: Int) : AudioRecorderState()
    data class Pause(val milliseconds: Long, val amplitude: Int) : AudioRecorderState()
    data object Resume : AudioRecorderState()
    data object Stop : AudioRecorderState()
    data object Clear : AudioRecorderState()
    data object Error : AudioRecorderState()
}
