package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import com.arthenica.ffmpegkit.FFprobeKit
import com.dalneren.audio.professionalaudioeditor.AdAsks
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.MediaTones
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.addTrack
import com.dalneren.audio.professionalaudioeditor.openMixerWith
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// 400 dpi: 8 px a second on the time line at zoom 1, so the play head lands on whole seconds
@Config(qualifiers = "400dpi", shadows = [AdAsks.Native::class, AdAsks.Interstitial::class])
class AudioMixerScreenTest {
    val tones = MediaTones("low", "high", "long", seconds = mapOf("long" to 14))
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(tones).around(AdAsks).around(DeviceHost()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun twoTonesPlacedAt0And2SecondsMixIntoOneFileOnTheResultScreen() {
        compose.openMixerWith("low")
        // the play head dragged to the end of the first tone (2 s), frame by frame as a finger does,
        // and the second tone added there
        val slider = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        slider.performTouchInput { down(center) }
        slider.performTouchInput { moveTo(centerRight) }
        slider.performTouchInput { up() }
        compose.addTrack("high")
        val asksBeforeSave = AdAsks.units.toList()

        compose.onNodeWithText(text(R.string.save_mixed_audio)).performClick()
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text(R.string.saved_successfully))).fetchSemanticsNodes().isNotEmpty() }

        val mix = File(tones.root, "Music/ProfessionalAudioEditor/Mixer").listFiles()!!.single()
        val seconds = FFprobeKit.execute("-v error -show_entries format=duration -of csv=p=0 ${mix.path}").output.trim().toDouble()
        assertEquals(4.0, seconds, 0.1)
        // not ad-free: Home asked for its native ad, and the save for an interstitial
        assertTrue(text(R.string.ad_native_home_screen) in asksBeforeSave)
        assertTrue(text(R.string.ad_interstitial_banner_screen) in AdAsks.units.drop(asksBeforeSave.size))
    }

    @Test
    fun aMovedTrackGoesBackOnUndoAndMovesAgainOnRedo() {
        compose.openMixerWith("low")
        // the track's name is drawn 8 dp (20 px) into it: the finger goes down on the track itself
        fun nameX() = compose.onNodeWithText("low").fetchSemanticsNode().positionInRoot.x
        val name = compose.onNodeWithText("low").fetchSemanticsNode().positionInRoot
        compose.onRoot().performTouchInput {
            down(name.copy(x = name.x - 12f, y = name.y + 10f))
            repeat(10) { moveBy(Offset(8f, 0f)) }
            up()
        }
        compose.waitForIdle()
        val start = name.x
        val moved = nameX()
        assertTrue(moved > start + 8f) // more than a second later

        compose.onNodeWithContentDescription("Undo").performClick()
        compose.waitForIdle()
        assertEquals(start, nameX(), 1f)
        compose.onNodeWithContentDescription("Redo").performClick()
        compose.waitForIdle()
        assertEquals(moved, nameX(), 1f)
    }

    /** A finger down at [start], [moves] steps of [step] px sideways, and up. */
    private fun drag(start: Offset, moves: Int, step: Float) {
        compose.onRoot().performTouchInput {
            down(start)
            repeat(moves) { moveBy(Offset(step, 0f)) }
            up()
        }
        compose.waitForIdle()
    }

    @Test
    fun theTrimHandlesOfATrackShorterThanTenSecondsMoveNothing() {
        compose.openMixerWith("low")
        val track = compose.onNode(hasText("low") and hasClickAction())
        val whole = track.fetchSemanticsNode().boundsInRoot
        track.performClick() // selected: its handles (18 dp, 45 px) centred on its ends, 2 s (16 px) apart
        drag(Offset(whole.right + 15f, whole.center.y), 8, -8f) // the end handle leftwards, the start one rightwards
        drag(Offset(whole.left - 15f, whole.center.y), 8, 8f)
        assertEquals(whole, track.fetchSemanticsNode().boundsInRoot)
    }

    @Test
    fun eachUndoAfterTrimsByBothHandlesRevertsOneOfThem() {
        compose.openMixerWith("long")
        val track = compose.onNode(hasText("long") and hasClickAction())
        fun bounds() = track.fetchSemanticsNode().boundsInRoot
        val whole = bounds()
        track.performClick()
        fun trim(x: Float, moves: Int, step: Float) = drag(Offset(x, whole.center.y), moves, step)
        trim(whole.left - 15f, 6, 8f) // the start handle a little rightwards
        val startTrimmed = bounds()
        trim(whole.right + 15f, 10, -8f) // the end handle leftwards to its 10 s limit
        val bothTrimmed = bounds()
        trim(startTrimmed.left - 15f, 6, 8f) // the start handle against that limit changes nothing
        assertEquals(bothTrimmed, bounds())
        assertTrue(startTrimmed.left > whole.left && bothTrimmed.right < whole.right)

        val undo = compose.onNodeWithContentDescription("Undo")
        undo.performClick()
        compose.waitForIdle()
        assertEquals(startTrimmed, bounds())
        undo.performClick()
        compose.waitForIdle()
        assertEquals(whole, bounds())
        undo.assertIsNotEnabled()
        repeat(2) { compose.onNodeWithContentDescription("Redo").performClick() }
        compose.waitForIdle()
        assertEquals(bothTrimmed, bounds())
    }
}
