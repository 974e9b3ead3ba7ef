package com.dalneren.audio.professionalaudioeditor.util

import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import java.io.File
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.ranges.ClosedFloatingPointRange
import timber.log.Timber

object CompressorUtil {

    private const val BITS_PER_BYTE = 8
    private const val MINIMUM_BIT_RATE = 20f
    const val BYTES_TO_KILOBYTES = 1000.0

    /**
     * Define the bitrate according to max file size is specified by the user.
     *
     * @param audioMaxFileSize The maximum size of the output file.
     * @param audioDuration The duration of audio.
     * @return bitrate
     */
    fun determineBestBitrate(audioMaxFileSize: Int, audioDuration: Long): Int {
        // Divide the targeted filesize by the length of the audio
        val maxFileSizeFromUser = audioMaxFileSize / audioDuration.toFloat().toInt()

        // Determine maximum bitrate for this filesize
        var maxBitrateForFilesizeFromUser = maxFileSizeFromUser
        Timber.d("Maximum bitrate for targeted filesize (%dK): %dk", audioMaxFileSize, maxBitrateForFilesizeFromUser)

        // Keep a third of it so the audio file stays under the targeted filesize
        maxBitrateForFilesizeFromUser /= 3
        Timber.d("determineBestBitrate.audioSplit = $maxBitrateForFilesizeFromUser")
        // Get the bitrate at the bottom of the determined range
        val maxBitrateAfterUserSize = getLowerBitrate(maxBitrateForFilesizeFromUser)

        return maxBitrateAfterUserSize
    }

    fun getCorrectDuration(
        firstDuration: Long,
        secondDuration: Long,
        thirdDuration: Long
    ): Long {
        return maxOf(maxOf(firstDuration, secondDuration), thirdDuration)
    }

    /**
     * Determine the bottom of the bitrate range
     * @param bitrate The (previously checked) bitrate to determine the check for.
     * @return bitrate
     */
    fun getLowerBitrate(bitrate: Int): Int {
        return when {
            bitrate > 192 * 1000 -> 192000
            bitrate > 128 * 1000 -> 128000
            bitrate > 96 * 1000 -> 96000
            bitrate > 64 * 1000 -> 64000
            bitrate > 32 * 1000 -> 32000
            else -> 24000
        }
    }

    /**
     * Returns the calculated filesize based on the bitrate and duration
     * @param bitrate The bit rate in bits per second.
     * @param durationMillis The duration in milliseconds.
     * @return double, size in bytes
     */
    fun calculateFileSize(
        bitrate: Int,
        durationMillis: Long,
        isAutomaticMode: Boolean = false
    ): Double {
        val bitrate = if (isAutomaticMode) {
            getLowerBitrate(bitrate)
        } else {
            bitrate
        }

        Timber.i("calculateFileSize.bitrate= $bitrate")
        Timber.i("calculateFileSize.durationMillis= $durationMillis")
        Timber.i("calculateFileSize.bitrate/1000= ${bitrate/1000.0}")
        Timber.i("calculateFileSize.durationMillis/1000= ${durationMillis/1000.0}")

        val totalSizeInBits = (bitrate.toDouble() / 1000) * (durationMillis.toDouble() / 1000)
        val totalSizeInBytes = totalSizeInBits / BITS_PER_BYTE
        val finalValue =  totalSizeInBytes * 1000.0

        return finalValue
    }

    fun closedFloatingPointRange(
        path: File?,
        defaultAudioExtractedData: AudioDataExtraction?,
        currentDuartion: Long
    ): ClosedFloatingPointRange<Float> {
        val currentBitrate = defaultAudioExtractedData?.bitrate!!
        val close1Float: ClosedFloatingPointRange<Float>

        var maxBitrateAfterSpecifiedFileSize =
            getAlternativeBitrate(path, currentBitrate, currentDuartion).toFloat()
        maxBitrateAfterSpecifiedFileSize =
            maxBitrateAfterSpecifiedFileSize.coerceAtLeast(MINIMUM_BIT_RATE + 1)

        close1Float = MINIMUM_BIT_RATE.rangeTo(maxBitrateAfterSpecifiedFileSize)

        return close1Float
    }

    fun getAlternativeBitrate(file: File?, currentBitrate: Int, currentDuration: Long): Int {
        val currentFileSize= file?.length()?.toInt() ?: 0
        val currentDurationInSeconds = currentDuration / 1000
        val bitrateFromFileAudioSize = (currentFileSize.toLong() * BITS_PER_BYTE / currentDurationInSeconds.coerceAtLeast(1)).toInt()

        var bitrate = if (currentBitrate > 0) {
            currentBitrate
        } else {
            bitrateFromFileAudioSize
        }

        // Lower the bitrate until the estimated size drops below the current file size
        do {
            val fileSize = calculateFileSize(bitrate, currentDuration).roundToLong()

            if (fileSize < currentFileSize) {
                bitrate -= (bitrate * 0.3).roundToInt()
                return bitrate
            } else {
                bitrate -= (bitrate * 0.2).roundToInt().coerceAtLeast(1)
            }
        } while (bitrate > 0)

        return bitrateFromFileAudioSize
    }
}
