// Stand-in for FFmpegKit (not served by the registry): runs the machine's ffmpeg binary.
package com.arthenica.ffmpegkit

import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object FFmpegKit {

    private val running = ConcurrentHashMap<Long, FFmpegSession>()

    /** Runs ffmpeg with the arguments of [command] and waits for it to end. */
    @JvmStatic
    fun execute(command: String): FFmpegSession {
        val session = FFmpegSession(command)
        run(session, null, null)
        return session
    }

    /** Runs ffmpeg on a background thread, then calls [completeCallback] on that thread. */
    @JvmStatic
    fun executeAsync(
        command: String,
        completeCallback: FFmpegSessionCompleteCallback,
        logCallback: LogCallback,
        statisticsCallback: StatisticsCallback,
    ): FFmpegSession {
        val session = FFmpegSession(command)
        running[session.sessionId] = session
        thread(name = "ffmpegkit-${session.sessionId}", isDaemon = true) {
            run(session, logCallback, statisticsCallback)
            completeCallback.apply(session)
        }
        return session
    }

    /** Stops every running session; each then ends with ReturnCode.CANCEL. */
    @JvmStatic
    fun cancel() {
        running.values.forEach { it.cancel() }
    }

    @JvmStatic
    fun cancel(sessionId: Long) {
        running[sessionId]?.cancel()
    }

    private fun run(session: FFmpegSession, logCallback: LogCallback?, statisticsCallback: StatisticsCallback?) {
        running[session.sessionId] = session
        try {
            session.run(logCallback, statisticsCallback)
        } finally {
            running.remove(session.sessionId)
        }
    }
}
