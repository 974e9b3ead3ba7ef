/*
 * Converts one MP3 tone through the Converter screen twice, first to FLAC and then to WAV. For
 * each file it checks the codec with FFprobeKit and finds the name on the result screen. Between
 * rounds, pressBack leaves the result screen, so the second format is picked on the same converter
 * screen.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.espresso.Espresso.pressBack
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.MediaFolder
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.pick
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.save
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversorScreenTest {
    private val media = MediaFolder("tone.mp3" to "")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    @Test
    fun anMp3ConvertedToFlacAndThenToWavGivesFilesOfThoseCodecsOnTheResultScreen() {
        compose.pick(R.string.converter, "tone.mp3")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("FLAC").fetchSemanticsNodes().isNotEmpty() }
        // The source's own format is offered but disabled, so it cannot be picked as the target.
        compose.onNode(hasText("MP3") and hasClickAction()).assertIsNotEnabled()
        listOf("FLAC" to "flac", "WAV" to "pcm_s16le").forEach { (format, codec) ->
            compose.onNodeWithText(format).performClick()
            compose.save(R.string.save)
            // last is the newest by modification time, so the second round reads the WAV rather
            // than the earlier FLAC.
            val converted = media.outputs().last()
            compose.onNodeWithText(converted.name).assertExists()
            // pcm_s16le is ffmpeg's name for 16-bit little-endian PCM, the codec expected in the
            // WAV.
            assertEquals(codec, media.probe(converted, "stream=codec_name"))
            pressBack()
        }
    }
}
