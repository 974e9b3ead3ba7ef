/*
 * Tests the Cut screen's range selector on a ten-second tone. One test sets both thumbs through
 * their SetProgress accessibility actions, saves, and probes the length of the single output. The
 * other drags with touch input on the root and reads each thumb's current value from its
 * ProgressBarRangeInfo to see which one moved.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performSemanticsAction
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.MediaFolder
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.pick
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.save
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CutterScreenTest {
    private val media = MediaFolder("tone.wav" to "")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    @Test
    fun cuttingATenSecondToneFromTwoToFiveSecondsGivesAThreeSecondFileOnTheResultScreen() {
        compose.pick(R.string.cut, "tone.wav")
        // the range selector's thumbs, start then end, through their accessibility actions
        val thumbs = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        // Values are in milliseconds, so 2000 and 5000 keep 2 s to 5 s: 5000 - 2000 = 3000 ms,
        // checked to within 50 ms.
        thumbs[0].performSemanticsAction(SemanticsActions.SetProgress) { it(2000f) }
        thumbs[1].performSemanticsAction(SemanticsActions.SetProgress) { it(5000f) }
        compose.save(R.string.cut_audio)

        val cut = media.outputs().single()
        compose.onNodeWithText(cut.name).assertExists()
        assertEquals(3.0, media.probe(cut, "format=duration").toDouble(), 0.05)
    }

    @Test
    fun draggingTheEndThumbMovesOnlyTheEndAndAPressBetweenTheThumbsMovesNeither() {
        compose.pick(R.string.cut, "tone.wav")
        // the thumbs take their places for presses 300 ms after the range is set
        compose.mainClock.advanceTimeBy(500)
        val thumbs = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        fun values() = thumbs.fetchSemanticsNodes().map { it.config[SemanticsProperties.ProgressBarRangeInfo].current }
        // drag presses at a root offset and moves in ten equal steps, so a drag by -60f is ten
        // moves of -6 px each.
        fun drag(thumb: Offset, by: Float) = compose.onRoot().performTouchInput {
            down(thumb)
            repeat(10) { moveBy(Offset(by / 10, 0f)) }
            up()
        }
        // The thumb centres are read once, before any drag, so the second drag starts at the end
        // thumb's first centre.
        val start = thumbs[0].fetchSemanticsNode().boundsInRoot.center
        val end = thumbs[1].fetchSemanticsNode().boundsInRoot.center
        val before = values()

        // The press midway between the thumbs lands on neither thumb, so both values must stay as
        // they were.
        drag((start + end) / 2f, -30f)
        compose.waitForIdle()
        assertEquals(before, values())

        drag(end, -60f)
        compose.waitForIdle()
        assertEquals(before[0], values()[0])
        // The start keeps its value and the end must drop, because the drag went left.
        assertTrue(values()[1] < before[1])
    }
}
