// Stand-in for FFprobeKit (not served by the registry): runs the machine's ffprobe binary.
package com.arthenica.ffmpegkit

object FFprobeKit {

    /** Runs ffprobe with the arguments of [command] and waits for it; its report is in the session's output. */
    @JvmStatic
    fun execute(command: String): FFprobeSession {
        val session = FFprobeSession(command)
        session.run(null, null)
        return session
    }
}
