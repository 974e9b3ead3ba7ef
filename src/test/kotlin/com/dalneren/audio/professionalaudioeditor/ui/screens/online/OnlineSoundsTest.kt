package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.soundservice.SoundService
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineSoundsTest {
    val compose = createAndroidComposeRule<MainActivity>()
    val folder = TemporaryFolder()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(folder).around(DeviceHost()).around(compose)

    private lateinit var service: SoundService

    @Before
    fun pointTheAppAtTheReplacement() {
        service = SoundService(folder.newFolder("service"))
        GlobalContext.get().setProperty("freesound_base_url", service.baseUrl)
        GlobalContext.get().setProperty("freesound_api_key", service.token)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
    }

    @After
    fun stopTheReplacement() = service.close()

    /** Waits for a text while the main thread's clock runs (the app's debounce and polls are delays on it). */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun texts(vararg names: String) = names.map { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().size }

    @Test
    fun searchingAWordListsTheMatchingSoundsAndADownloadedOneIsOfferedInTheMixerPanel() {
        compose.onNodeWithText(compose.activity.getString(R.string.mixer)).performClick()
        compose.onNodeWithText("NEXT").performClick()
        compose.onNodeWithText("ADD AUDIO").performClick()
        compose.onNodeWithText("Get more sounds").performClick()
        val title = compose.activity.getString(R.string.online_sounds)
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title))).onLast().performClick() // search

        compose.onNode(hasSetTextAction()).performTextInput("piano")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText("Soft piano note")
        assertEquals(listOf(1, 1, 1, 0, 0), texts("Piano chord", "Soft piano note", "Piano arpeggio loop", "Organ drone", "Synth pad"))

        compose.onNode(hasContentDescription("Download song") and hasAnyAncestor(hasText("Soft piano note"))).performClick()
        waitForText(compose.activity.getString(R.string.download_success))
        val saved = File(compose.activity.filesDir, "audio_files/downloads/sound_106_soft_piano_note.mp3")
        assertEquals(File(folder.root, "service/106_hq.mp3").readBytes().toList(), saved.readBytes().toList())

        compose.onAllNodesWithContentDescription(compose.activity.getString(R.string.back)).onFirst().performClick()
        compose.onAllNodesWithContentDescription(compose.activity.getString(R.string.back)).onFirst().performClick()
        compose.onNodeWithText("DOWNLOADED SOUNDS").performClick()
        waitForText("Soft piano note")
        compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text] }.forEach { println("T: $it") }
    }
}
