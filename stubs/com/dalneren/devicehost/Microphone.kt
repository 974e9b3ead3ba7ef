// Stand-in for the device's microphone, which this host has not: what it hears is a steady 440 Hz tone at
// AMPLITUDE (as MediaRecorder.getMaxAmplitude reports it); record() writes what MediaRecorder (AAC in MPEG-4)
// would have written for that many milliseconds, through Debian's ffmpeg. The tests' MediaRecorder records through it.
package com.dalneren.devicehost

object Microphone {
    const val AMPLITUDE = Short.MAX_VALUE / 8

    fun record(path: String, millis: Long) {
        ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=${millis / 1000.0}", "-c:a", "aac", "-f", "mp4", path)
            .inheritIO().start().waitFor()
    }
}
