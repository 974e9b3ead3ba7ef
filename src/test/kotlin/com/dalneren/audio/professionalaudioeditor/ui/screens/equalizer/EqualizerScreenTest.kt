package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import android.Manifest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home -> Equalizer -> a 4 s tone of 30, 455 and 1800 Hz -> pitch, speed, one band and bass on the host's equalizer
 * (ShadowDeviceEqualizer), or a 48 kHz file -> one of its presets, or a band kept over a recreation -> Save audio -> the
 * result screen.
 */
@RunWith(RobolectricTestRunner::class)
class EqualizerScreenTest {
    private val folder = TemporaryFolder()
    private val media = object : ExternalResource() {
        override fun before() {
            System.setProperty("media.folder", folder.root.path)
            val sines = "aevalsrc=0.05*sin(2*PI*30*t)+0.05*sin(2*PI*455*t)+0.05*sin(2*PI*1800*t):s=44100:d=4"
            assertEquals(0, ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", sines, "${folder.root}/tone.wav").start().waitFor())
            val bands = "aevalsrc=0.05*sin(2*PI*910*t)+0.05*sin(2*PI*3600*t):s=48000:d=4" // at two bands' centres
            assertEquals(0, ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", bands, "${folder.root}/bands.m4a").start().waitFor())
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        }

        override fun after() {
            System.clearProperty("media.folder")
        }
    }
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(folder).around(media).around(DeviceHost()).around(compose)

    private fun ffmpeg(vararg args: String) =
        ProcessBuilder("ffmpeg", "-hide_banner", *args).redirectErrorStream(true).start().inputStream.bufferedReader().readText()

    /** Mean level in dB of [file] in a narrow band around [hz]. */
    private fun level(file: File, hz: Int) = Regex("mean_volume: (-?[\\d.]+) dB")
        .find(ffmpeg("-i", file.path, "-af", "bandpass=f=$hz:width_type=q:w=20,volumedetect", "-f", "null", "-"))!!
        .groupValues[1].toDouble()

    private fun duration(file: File) = Regex("Duration: (\\d+):(\\d+):([\\d.]+)").find(ffmpeg("-i", file.path))!!
        .destructured.let { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toDouble() }

    private fun slider(range: ClosedFloatingPointRange<Float>, steps: Int) =
        SemanticsMatcher("slider $range/$steps") { node ->
            node.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }.let { it?.range == range && it.steps == steps }
        }

    private fun set(matcher: SemanticsMatcher, index: Int, value: Float) =
        compose.onAllNodes(matcher)[index].performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    /** Home -> Equalizer -> [name], once its five bands show. */
    private fun open(name: String) {
        compose.onNodeWithText(compose.activity.getString(R.string.equalizer)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(name).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(slider(-1.5f..1.5f, 0)).fetchSemanticsNodes().size == 5 }
    }

    /** Save audio, then the saved file once the result screen shows its name. */
    private fun save(): File {
        compose.onNodeWithText(compose.activity.getString(R.string.save_audio)).performClick()
        val appViewModel = ViewModelProvider(compose.activity)[AppViewModel::class.java]
        compose.waitUntil(60_000) {
            appViewModel.audioResult.value?.let { compose.onAllNodesWithText(it.name!!).fetchSemanticsNodes().isNotEmpty() } == true
        }
        return appViewModel.audioResult.value!!.file!!
    }

    @Test
    fun pitchSpeedBandAndBassChosenOnTheScreenAreInTheSavedFile() {
        open("tone.wav")
        set(slider(0.25f..2f, 0), 0, 2f) // pitch: every frequency doubles
        set(slider(0.25f..2f, 6), 0, 2f) // speed
        set(slider(-1.5f..1.5f, 0), 2, 1.5f) // the 910 Hz band up 15 dB
        compose.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 10_000f) }
        compose.onNode(isToggleable()).performClick() // bass on
        val switch = compose.onNode(isToggleable()).fetchSemanticsNode().boundsInRoot
        val dp = compose.activity.resources.displayMetrics.density
        // the bass dial, 150 dp across, ends 28 dp below the switch's top: a touch on its right side
        compose.onRoot().performTouchInput { click(Offset(switch.center.x + 65 * dp, switch.top - 47 * dp)) }
        val input = File(folder.root, "tone.wav")
        val output = save()
        assertEquals(duration(input) / 2, duration(output), 0.1)
        // relative to the 3600 Hz tone (1800 Hz before), the 910 Hz tone (455) gained the band's 15 dB and the 60 Hz one (30) the bass
        val gain = { hz: Int -> (level(output, hz) - level(output, 3600)) - (level(input, hz / 2) - level(input, 1800)) }
        assertTrue("band ${gain(910)}", gain(910) > 8)
        assertTrue("bass ${gain(60)}", gain(60) > 8)
    }

    @Test
    fun aSlowSpeedUnderADoubledPitchKeepsItsOwnTempo() {
        open("tone.wav")
        set(slider(0.25f..2f, 0), 0, 2f) // pitch
        set(slider(0.25f..2f, 6), 0, 0.75f) // speed: under half the pitch
        assertEquals(duration(File(folder.root, "tone.wav")) / 0.75, duration(save()), 0.1)
    }

    @Test
    fun aBandSetBeforeTheScreenIsRecreatedIsStillInTheSavedFile() {
        open("bands.m4a")
        set(slider(-1.5f..1.5f, 0), 2, 1.5f) // the 910 Hz band up 15 dB
        compose.activityRule.scenario.recreate()
        compose.waitUntil(10_000) { compose.onAllNodes(slider(-1.5f..1.5f, 0)).fetchSemanticsNodes().size == 5 }
        val input = File(folder.root, "bands.m4a")
        assertEquals(15.0, level(save(), 910) - level(input, 910), 3.0)
    }

    @Test
    fun aPresetPickedOnA48kHzFileIsInTheSavedFileAtTheSameLengthAndPitch() {
        open("bands.m4a")
        compose.onNodeWithText("Normal").performSemanticsAction(SemanticsActions.OnClick) // the spinner, under the player panel
        compose.onNodeWithText("Heavy Metal").performClick() // 910 Hz +9 dB, 3600 Hz +3 dB
        val input = File(folder.root, "bands.m4a")
        val output = save()
        assertEquals(duration(input), duration(output), 0.1)
        val gain = { hz: Int -> level(output, hz) - level(input, hz) }
        assertEquals(9.0, gain(910), 1.5)
        assertEquals(3.0, gain(3600), 1.5)
    }
}
