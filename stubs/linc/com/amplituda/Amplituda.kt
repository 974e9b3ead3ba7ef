// Stand-in for Amplituda (not served by the registry): decodes audio with the machine's ffmpeg binary into amplitudes.
package linc.com.amplituda

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.max
import linc.com.amplituda.exceptions.AmplitudaException

/**
 * Decodes each file by launching an external "ffmpeg" process found on the system path, fully and
 * blocking, so it fails when that program is missing; unlike Amplituda, which bundles its own
 * FFmpeg build and calls it natively. Cached results live only in this object's map.
 */
class Amplituda(context: Context) {

    /** Amplitudes computed before, by file path, size and modification time. */
    private val computed = ConcurrentHashMap<String, List<Int>>()

    /** Decodes [audio] (blocking) into one amplitude per 1/20 s; see AmplitudaResult.amplitudesAsList. */
    fun processAudio(audio: File?, cache: Cache): AmplitudaProcessingOutput {
        if (audio == null || !audio.isFile) {
            return AmplitudaProcessingOutput(null, AmplitudaException("No audio file: $audio"))
        }
        val key = "${audio.absolutePath}:${audio.length()}:${audio.lastModified()}"
        if (cache.state == Cache.REUSE) {
            computed[key]?.let { return AmplitudaProcessingOutput(it, null) }
        }
        return try {
            val amplitudes = decode(audio)
            computed[key] = amplitudes
            AmplitudaProcessingOutput(amplitudes, null)
        } catch (e: AmplitudaException) {
            AmplitudaProcessingOutput(null, e)
        } catch (e: Exception) {
            AmplitudaProcessingOutput(null, AmplitudaException("Cannot decode ${audio.path}", e))
        }
    }

    fun clearCache() {
        computed.clear()
    }

    /** Reads the audio as mono 16-bit PCM from ffmpeg and keeps the peak of each stretch, scaled to 0..255. */
    private fun decode(audio: File): List<Int> {
        val process = ProcessBuilder(
            "ffmpeg", "-nostdin", "-v", "error", "-i", audio.path,
            "-f", "s16le", "-ac", "1", "-ar", SAMPLE_RATE.toString(), "-",
        ).start()
        process.outputStream.close()
        val errors = StringBuffer()
        val errorReader = thread(isDaemon = true) {
            process.errorStream.bufferedReader().forEachLine { errors.append(it).append('\n') }
        }
        val amplitudes = mutableListOf<Int>()
        var peak = 0
        var count = 0
        var lowByte = -1
        process.inputStream.use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                for (i in 0 until read) {
                    val byte = buffer[i].toInt() and 0xFF
                    if (lowByte < 0) {
                        lowByte = byte
                        continue
                    }
                    val sample = ((byte shl 8) or lowByte).toShort().toInt()
                    lowByte = -1
                    peak = max(peak, abs(sample))
                    if (++count == SAMPLES_PER_AMPLITUDE) {
                        amplitudes += peak * 255 / 32768
                        peak = 0
                        count = 0
                    }
                }
            }
        }
        if (count > 0) amplitudes += peak * 255 / 32768
        val exitCode = process.waitFor()
        errorReader.join()
        if (exitCode != 0) {
            throw AmplitudaException("ffmpeg could not decode ${audio.path}: ${errors.toString().trim()}")
        }
        return amplitudes
    }

    private companion object {
        const val SAMPLE_RATE = 8000
        const val SAMPLES_PER_AMPLITUDE = SAMPLE_RATE / 20
    }
}
