/*
 * Formats milliseconds as clock text: 3,725,000 ms is 3725 s, which is 1 h, 2 min, 5 s, so
 * "01:02:05"; 125,000 ms gives "02:05".
 */
package com.dalneren.audio.professionalaudioeditor.util

import java.util.Locale

object TimeUtils {

    /** Milliseconds as "MM:SS", or "HH:MM:SS" from an hour on. */
    fun formatTimeIntervalHourMinSec2(mills: Long): String {
        val seconds = mills / 1000
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
