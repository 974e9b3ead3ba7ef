/*
 * Splits text made of [STREAM]…[/STREAM] blocks into key/value maps grouped by codec type, and
 * adds small helpers for profile names and numeric checks.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import java.util.regex.Pattern

object FFmpegUtils {
    fun extractVideoAudioInfo(text: String): Map<String, Map<String?, String?>> {
        val dataRegex = Pattern.compile("\\[STREAM]\\n(.+?)\\[/STREAM]", Pattern.DOTALL)
        val matcher1 = dataRegex.matcher(text)
        val dataMap = mutableMapOf<String, Map<String?, String?>>()
        while (matcher1.find()) {
            val block = matcher1.group(1)
            val streamInfo = if (block != null) extractStreamInfo(block) else null
            // Blocks are keyed by codec_type, so a later stream of the same type replaces an
            // earlier one, and a block without codec_type throws.
            dataMap[streamInfo?.get("codec_type")!!] = streamInfo!!
        }
        return dataMap
    }

    private fun extractStreamInfo(text: String): Map<String?, String?> {
        // MULTILINE makes ^ and $ match on each line, and the lazy key stops at the first '=', so
        // a value may itself contain '='.
        val keyValueRegex = Pattern.compile("^(.+?)=(.+)$", Pattern.MULTILINE)
        val matcher2 = keyValueRegex.matcher(text)
        val dataMap = mutableMapOf<String?, String?>()
        while (matcher2.find()) {
            val key = matcher2.group(1)?.trim()
            val value = matcher2.group(2)?.trim()
            dataMap[key] = value
        }
        return dataMap
    }

    // Maps numeric H.264 profile ids to their names
    fun parseProfile(profile: String?): String? {
        return when (profile) {
            "578" -> "baseline"
            "77" -> "main"
            "100" -> "high"
            else -> null
        }
    }

    fun isNumber(string: String?): Boolean {
        if (string == null) return false
        for (c in string.trim()) {
            // Only digits and dots pass, so a blank string returns true, while a sign or exponent
            // returns false.
            if (!Character.isDigit(c) && c != '.') return false
        }
        return true
    }
}
