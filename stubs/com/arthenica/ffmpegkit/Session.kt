// Stand-in for ffmpeg-kit's sessions (not served by the registry): one run of the machine's ffmpeg or ffprobe binary.
package com.arthenica.ffmpegkit

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

abstract class Session internal constructor(
    private val executable: List<String>,
    private val command: String,
) {
    val sessionId: Long = nextSessionId.incrementAndGet()

    /** Exit code of the binary, CANCEL after cancel(), null while running or when it could not run. */
    @Volatile
    var returnCode: ReturnCode? = null
        private set

    /** Stack trace of the error that kept the run from completing, if any. */
    @Volatile
    var failStackTrace: String? = null
        private set

    private val stdout = StringBuffer()

    /** What the binary printed on its standard output (ffprobe's report). */
    val output: String get() = stdout.toString()

    @Volatile
    private var process: Process? = null

    @Volatile
    private var cancelled = false

    internal fun run(logCallback: LogCallback?, statisticsCallback: StatisticsCallback?) {
        val arguments = FFmpegKitConfig.parseArguments(command)
        try {
            val started = ProcessBuilder(executable + arguments).start()
            process = started
            if (cancelled) started.destroy()
            started.outputStream.close()
            val stdoutReader = thread(name = "ffmpegkit-$sessionId-out", isDaemon = true) {
                readLines(started.inputStream) { line ->
                    stdout.append(line).append('\n')
                    if (logCallback != null) safely { logCallback.apply(Log(sessionId, line)) }
                }
            }
            readLines(started.errorStream) { line ->
                if (logCallback != null) safely { logCallback.apply(Log(sessionId, line)) }
                if (statisticsCallback != null) {
                    parseStatistics(line)?.let { safely { statisticsCallback.apply(it) } }
                }
            }
            val exitCode = started.waitFor()
            stdoutReader.join()
            if (!cancelled && exitCode == ReturnCode.SUCCESS) FFmpegKitConfig.copyBackWrites(arguments)
            returnCode = ReturnCode(if (cancelled) ReturnCode.CANCEL else exitCode)
        } catch (e: Exception) {
            failStackTrace = e.stackTraceToString()
        } finally {
            FFmpegKitConfig.dropWrites(arguments)
            process = null
        }
    }

    internal fun cancel() {
        cancelled = true
        process?.destroy()
    }

    /** Reads ffmpeg's "size=... time=... bitrate=... speed=..." progress lines. */
    private fun parseStatistics(line: String): Statistics? {
        val time = TIME.find(line) ?: return null
        val (hours, minutes, seconds) = time.destructured
        val size = SIZE.find(line)?.let { match ->
            val amount = match.groupValues[1].toLong()
            when (match.groupValues[2].lowercase()) {
                "kb", "kib" -> amount * 1024
                "mb", "mib" -> amount * 1024 * 1024
                else -> amount
            }
        } ?: 0L
        return Statistics(
            sessionId = sessionId,
            time = ((hours.toLong() * 60 + minutes.toLong()) * 60 + seconds.toDouble()) * 1000,
            size = size,
            bitrate = BITRATE.find(line)?.groupValues?.get(1)?.toDoubleOrNull() ?: 0.0,
            speed = SPEED.find(line)?.groupValues?.get(1)?.toDoubleOrNull() ?: 0.0,
        )
    }

    private fun readLines(stream: InputStream, onLine: (String) -> Unit) {
        try {
            // readLine also splits at '\r', which ffmpeg ends its progress lines with
            stream.bufferedReader().useLines { lines -> lines.forEach(onLine) }
        } catch (e: IOException) {
            // destroying a cancelled process closes its streams
            if (!cancelled) throw e
        }
    }

    /** A failing callback must not stop the reading of the binary's output. */
    private inline fun safely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private companion object {
        val nextSessionId = AtomicLong()
        val TIME = Regex("""time=\s*(\d+):(\d+):(\d+(?:\.\d+)?)""")
        val SIZE = Regex("""size=\s*(\d+)\s*([kKmM]i?B|B)?""")
        val BITRATE = Regex("""bitrate=\s*([\d.]+)\s*kbits/s""")
        val SPEED = Regex("""speed=\s*([\d.eE+-]+)x""")
    }
}

class FFmpegSession internal constructor(command: String) : Session(listOf("ffmpeg", "-nostdin"), command)

class FFprobeSession internal constructor(command: String) : Session(listOf("ffprobe"), command)
