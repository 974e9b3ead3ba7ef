// Stand-in for ffmpeg-kit's Log (not served by the registry): one line printed by ffmpeg or ffprobe.
package com.arthenica.ffmpegkit

class Log(val sessionId: Long, val message: String)
