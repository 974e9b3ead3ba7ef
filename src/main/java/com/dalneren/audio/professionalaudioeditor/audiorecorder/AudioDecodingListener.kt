package com.dalneren.audio.professionalaudioeditor.audiorecorder

/** Follows a waveform decode; durations in milliseconds, each decode ends in exactly one of finish, error or cancel. */
interface AudioDecodingListener {
    fun onStartProcessing(duration: Long, channels: Int, sampleRate: Int)
    fun onProcessingProgress(percent: Int, data: IntArray, duration: Long)
    fun onFinishProcessing(data: IntArray, duration: Long)
    fun onError(exception: Exception)
    fun isCanceled(): Boolean
    fun onProcessingCancel()
}
