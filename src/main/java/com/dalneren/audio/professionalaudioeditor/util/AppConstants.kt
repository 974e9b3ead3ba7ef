/*
 * Shared constants for recording options, waveform drawing, ringtone actions, permission counter
 * keys, trash handling, audio file extensions and file-name formats; all are compile-time values
 * except the PendingIntent flags, the supported-extension array and the mutable trash retention
 * period.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.app.PendingIntent
import android.os.Build

object AppConstants {
    const val SHORT_RECORD_DP_PER_SECOND = 25
    const val LONG_RECORD_THRESHOLD_SECONDS = 20
    const val WAVEFORM_WIDTH = 1.5f

    /**
     * FLAG_IMMUTABLE exists only from API 23 (M), so older devices get 0, meaning no extra flags.
     */
    val PENDING_INTENT_FLAGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    const val DEFAULT_RINGTONE_PATH = "ringtone_path"
    const val ALL_RINGTONE_NAME = "all_ringtone"
    const val NAVIGATION_WITH_PERMISSION_KEY = "navigation_with_permission"

    // 60 days in ms
    var RECORD_IN_TRASH_MAX_DURATION = 60L * 24L * 3600L * 1000L

    /**
     * The values are the channel counts themselves: 1 for mono, 2 for stereo.
     */
    const val RECORD_AUDIO_MONO = 1
    const val RECORD_AUDIO_STEREO = 2
    const val RECORD_SAMPLE_RATE_8000 = 8000
    const val RECORD_SAMPLE_RATE_16000 = 16000
    const val RECORD_SAMPLE_RATE_22050 = 22050
    const val RECORD_SAMPLE_RATE_32000 = 32000
    const val RECORD_SAMPLE_RATE_44100 = 44100
    const val RECORD_SAMPLE_RATE_48000 = 48000
    const val RECORD_ENCODING_BITRATE_12000 = 12000
    const val RECORD_ENCODING_BITRATE_24000 = 24000
    const val RECORD_ENCODING_BITRATE_48000 = 48000
    const val RECORD_ENCODING_BITRATE_96000 = 96000
    const val RECORD_ENCODING_BITRATE_128000 = 128000
    const val RECORD_ENCODING_BITRATE_192000 = 192000
    const val RECORD_ENCODING_BITRATE_256000 = 256000
    const val RECORD_ENCODING_BITRATE_288000 = 288000

    const val GRID_LINES_COUNT = 10

    /**
     * Three distinct action codes, 0 to 2, for ringtone assignment.
     */
    const val SET_RINGTONES_CONTACT = 0
    const val SET_RINGTONES_ALL_CONTACTS = 1
    const val RESET_RINGTONE = 2

    const val STORAGE_PERMISSION_COUNT = "storage_permission"
    const val RECORDER_PERMISSION_COUNT = "recorder_permission_count"
    const val CONTACTS_PERMISSION_COUNT = "contacts_permission_count"

    /**
     * Each extension is written without its dot; joining with EXTENSION_SEPARATOR gives suffixes
     * such as ".mp3".
     */
    const val TRASH_MARK_EXTENSION = "del"
    const val EXTENSION_SEPARATOR = "."
    const val FORMAT_MP3 = "mp3"
    const val FORMAT_WAV = "wav"
    const val FORMAT_3GP = "3gp"
    const val FORMAT_3GPP = "3gpp"
    const val FORMAT_AAC = "aac"
    const val FORMAT_AMR = "amr"
    const val FORMAT_M4A = "m4a"
    const val FORMAT_MP4 = "mp4"
    const val FORMAT_FLAC = "flac"
    const val FORMAT_OGG = "ogg"

    /**
     * Lists all ten FORMAT_ constants; being an Array, its elements can still be reassigned at
     * runtime.
     */
    val SUPPORTED_EXT = arrayOf(FORMAT_MP3, FORMAT_WAV, FORMAT_3GPP, FORMAT_3GP, FORMAT_AMR,
        FORMAT_AAC, FORMAT_M4A, FORMAT_MP4, FORMAT_OGG, FORMAT_FLAC)

    /**
     * These string identifiers select among five file-name formats.
     */
    const val NAME_FORMAT_DATE = "date"
    const val NAME_FORMAT_DATE_ISO8601 = "date_iso8601"
    const val NAME_FORMAT_TIMESTAMP = "timestamp"
    const val NAME_FORMAT_RECORD = "record"
    const val NAME_FORMAT_DATE_US = "date_us"
}
