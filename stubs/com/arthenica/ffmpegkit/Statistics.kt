// Stand-in for ffmpeg-kit's Statistics (not served by the registry): one progress report of a running ffmpeg.
package com.arthenica.ffmpegkit

class Statistics(
    val sessionId: Long,
    /** Position reached in the output, in milliseconds. */
    val time: Double,
    /** Bytes written so far. */
    val size: Long,
    /** Output bitrate, in kbit/s. */
    val bitrate: Double,
    /** Processing speed relative to real time. */
    val speed: Double,
)
