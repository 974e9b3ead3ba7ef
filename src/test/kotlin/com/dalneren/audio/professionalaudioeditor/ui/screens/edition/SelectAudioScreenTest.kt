package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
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
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectAudioScreenTest {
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
        settle()
        compose.waitUntil(5_000) { shown() == listOf("silence.wav") }

        closeTheSearch()
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.waitUntil(5_000) { shown() == listOf("silence.wav", "tone.wav") }

        // opened again (it scales in), the bar starts from an empty query
        compose.onNodeWithContentDescription(search).performClick()
        compose.mainClock.advanceTimeBy(1_000)
        assertEquals("", compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun aSearchOfTheFoldersClosedBringsBackEveryFolder() {
        val folder = media.root.name
        compose.onNodeWithText(compose.activity.getString(R.string.cut)).performClick()
        compose.onNodeWithText(compose.activity.getString(R.string.folders)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.search)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("none")
        settle()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isEmpty() }

        closeTheSearch()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(folder).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The close button at the end of the search bar, beside its field. */
    private fun closeTheSearch() {
        compose.onNode(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasSetTextAction())).performClick()
        settle()
    }

    private fun shown() = listOf("silence.wav", "tone.wav").filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    /** Lets the view model take the query: it filters 300 ms after the query last changed, off the main thread. */
    private fun settle() {
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.waitForIdle()
    }
}
