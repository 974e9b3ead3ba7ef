/*
 * Compresses tones from a media folder through the Compress screen and probes the saved file with
 * FFprobeKit. compress opens the chosen tone from Home and waits for the bitrate label. It then
 * lets the caller set options, saves, and returns the single file the app wrote, after checking
 * that its name is on the result screen. slider sets a value on the n-th node with a SetProgress
 * action.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.MediaFolder
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.pick
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.save
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompressorScreenTest {
    /**
     * The MP3 is written at 320 kbit/s, so a 64 kbit/s result has to be smaller; the WAV is
     * ffmpeg's default PCM.
     */
    private val media = MediaFolder("tone.mp3" to "-b:a 320k", "tone.wav" to "")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    /** The sliders of the screen: the player's, bitrate, volume, speed, and for WAV the sampling rate. */
    private fun slider(index: Int, value: Float) =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[index]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    private fun compress(tone: String, options: () -> Unit): File {
        compose.pick(R.string.compress, tone)
        compose.waitUntil(10_000) { compose.onAllNodesWithText(compose.activity.getString(R.string.bitrate)).fetchSemanticsNodes().isNotEmpty() }
        options()
        compose.save(R.string.save)
        // single fails when the app wrote no file or more than one, since outputs leaves out only
        // the two source tones.
        return media.outputs().single().also { compose.onNodeWithText(it.name).assertExists() }
    }

    @Test
    fun a320kbpsMp3CompressedTo64kbpsIsSmallerAndHas64kbps() {
        // Index 1 is the bitrate slider; its value is in bit/s, so 64000 means 64k, as the probe
        // expects.
        val compressed = compress("tone.mp3") { slider(1, 64_000f) }

        assertEquals("64000", media.probe(compressed, "stream=bit_rate"))
        assertTrue(compressed.length() < File(media.root, "tone.mp3").length())
    }

    @Test
    fun aWavWithTheAdvancedOptionsHasTheChosenSampleRateAndOneChannel() {
        // The toggle opens the advanced options, which add the sampling-rate slider at index 4 and
        // the mono choice; the probe then expects 22050 Hz and one channel.
        val compressed = compress("tone.wav") {
            // tapped through their accessibility actions: scrolled into view they lie under the Save bar
            compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            slider(4, 2f) // 22.05 kHz
            compose.onNodeWithText(compose.activity.getString(R.string.mono_channel)).performSemanticsAction(SemanticsActions.OnClick)
        }

        assertEquals("22050,1", media.probe(compressed, "stream=sample_rate,channels"))
    }
}
