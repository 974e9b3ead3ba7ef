/*
 * Builds a one-second MPEG-4 clip with the ffmpeg command line and probes its streams with
 * FFprobeKit. It then checks that FFmpegUtils.extractVideoAudioInfo groups the probe text into one
 * map per stream type, each keyed by the probe's field names.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import com.arthenica.ffmpegkit.FFprobeKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FFmpegUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun probeOutputOfAVideoGivesOneEntryPerStreamType() {
        val file = folder.newFile("clip.mp4")
        val ffmpeg = ProcessBuilder(
            "ffmpeg", "-y", "-v", "error",
            "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1",
            "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050:duration=1",
            "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.path,
        ).inheritIO().start()
        // A non-zero exit stops the test here, before it probes the file that newFile left empty.
        assertEquals(0, ffmpeg.waitFor())

        val streams = FFmpegUtils.extractVideoAudioInfo(
            FFprobeKit.execute("-v quiet -show_streams ${file.path}").output
        )

        assertEquals(setOf("video", "audio"), streams.keys)
        assertEquals("64", streams["video"]!!["width"])
        assertEquals("22050", streams["audio"]!!["sample_rate"])
        assertTrue(FFmpegUtils.isNumber(streams["audio"]!!["duration"]))
    }
}
