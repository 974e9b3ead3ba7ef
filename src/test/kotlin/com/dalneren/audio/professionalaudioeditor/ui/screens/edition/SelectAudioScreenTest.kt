/*
 * Drives the song picker that the Cut option opens, over a media folder of two ten-second sines,
 * to test its search bar. The rule chain makes the folder before DeviceHost and the activity, so
 * the files exist when the app first lists them. Each test types a query, lets the filter run,
 * closes the bar with closeTheSearch and waits for the full list again.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectAudioScreenTest {
    /**
     * Empty options give each file ffmpeg's plain sine output; only the names matter, and "sil"
     * matches just one of them.
     */
    private val media = MediaFolder("tone.wav" to "", "silence.wav" to "")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    @Test
    fun theSearchBarNarrowsTheListWhileTypingAndItsOwnCloseButtonClosesItClearsTheQueryAndBringsBackEverySong() {
        val search = compose.activity.getString(R.string.search)
        compose.onNodeWithText(compose.activity.getString(R.string.cut)).performClick()
        compose.waitUntil(10_000) { shown() == listOf("silence.wav", "tone.wav") }
        compose.onNodeWithContentDescription(search).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("sil")
        compose.settle()
        compose.waitUntil(5_000) { shown() == listOf("silence.wav") }

        compose.closeTheSearch()
        // The field itself must be gone, not just emptied.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.waitUntil(5_000) { shown() == listOf("silence.wav", "tone.wav") }

        // opened again (it scales in), the bar starts from an empty query
        compose.onNodeWithContentDescription(search).performClick()
        // This moves the compose clock past the scale-in, so the field exists before its text is
        // read.
        compose.mainClock.advanceTimeBy(1_000)
        assertEquals("", compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun aSearchOfTheFoldersClosedBringsBackEveryFolder() {
        val folder = media.root.name
        compose.onNodeWithText(compose.activity.getString(R.string.cut)).performClick()
        compose.onNodeWithText(compose.activity.getString(R.string.folders)).performClick()
        // The folders tab shows the temporary folder under its own name, which the query "none"
        // does not match.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.search)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("none")
        compose.settle()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isEmpty() }

        compose.closeTheSearch()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Filters the fixed, sorted pair, so the result keeps that order whatever the screen's order;
     * with only silence.wav on screen it is [silence.wav].
     */
    private fun shown() = listOf("silence.wav", "tone.wav").filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
}
