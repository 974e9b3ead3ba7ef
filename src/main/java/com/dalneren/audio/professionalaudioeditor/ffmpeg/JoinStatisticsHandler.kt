/*
 * Turns FFmpegKit statistics for a join into Processing states, each carrying the fraction
 * completed and an estimate of the time left, and then logs the raw figures.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import com.arthenica.ffmpegkit.Statistics
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.data.join.AudioSaveJoinProperties
import kotlin.math.roundToLong
import timber.log.Timber

internal class JoinStatisticsHandler(
    private val audioInSeconds: Double,
    private val properties: AudioSaveJoinProperties,
    private val onResult: (ResponseState<Music>) -> Unit
) : (Statistics) -> Unit {
    override fun invoke(it: Statistics) {
        val audioDurationMs = properties.audios.sumOf { a -> a.duration }
        // For example, a time of 30000 ms against a 60-second output gives 0.5.
        val timer = ((it.time / 1000) / audioInSeconds).toFloat()
        // A fraction that ends in exactly .999 is rounded to the nearest whole number.
        val percentage = if (timer % 1 == .999f) {
            Math.rint(timer.toDouble()).toFloat()
        } else {
            timer
        }
        // Elapsed output time is subtracted from the summed track durations and then divided by
        // speed to estimate the wall-clock time left.
        val remainingTime = audioDurationMs - it.time
        val remainingLocalTime = (remainingTime / it.speed).roundToLong()
        onResult(
            ResponseState.Processing(
                progress = percentage,
                remainingTime = remainingLocalTime
            )
        )
        Timber.i("Statistics.size ${it.size}")
        Timber.i("Statistics.bitrate ${it.bitrate}")
        Timber.i("Statistics.time ${it.time}")
        Timber.i("Statistics.speed ${it.speed}")
        Timber.i("Statistics.percentage $timer")
    }
}
