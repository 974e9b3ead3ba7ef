/*
 * Exercises the online sounds screen against a local SoundService started for each test in a
 * temporary folder. @Before runs inside the rule chain, after the activity has launched, and
 * points the app's Koin properties at the service's URL and token; @After closes whichever service
 * instance is current. Tests reach the screen from Home, search for and download a sound, and
 * check that failed loads recover through the try-again button once a new service is started on
 * the old port. waitUntil advances the main looper's clock by 100 ms per poll, so delays scheduled
 * there elapse while the test waits.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.soundservice.SoundService
import java.io.File
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.test.StandardTestDispatcher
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
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class OnlineSoundsTest {
    // the composition's coroutines run on the main thread (not on the thread that resumes them: the
    // download's state changes on a background thread, and two threads must not lay the screen out)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    /**
     * The folder is outermost in the chain, so it exists before DeviceHost and the activity start,
     * and it is removed only after both have finished.
     */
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

    /** Waits while the main thread's clock runs (the app's debounce and polls are delays on it). */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll moves the main looper's clock forward 100 ms and runs the tasks that fall due,
        // so delayed work on it can complete between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Several nodes may match; the first one found is returned once at least one exists.
        waitUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher).onFirst()
    }

    /** Those of the names that are on the screen, from top to bottom. */
    private fun order(vararg names: String) = names.filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        .sortedBy { compose.onNode(hasText(it)).fetchSemanticsNode().boundsInRoot.top }

    /** From home, as a user reaches it: Mixer, next, add audio, get more sounds. */
    private fun openOnlineSounds() = listOf(compose.activity.getString(R.string.mixer), "NEXT", "ADD AUDIO", "Get more sounds")
        .forEach { waitFor(hasText(it)).performClick() }

    @Test
    fun searchingAWordListsTheMatchingSoundsAndADownloadedOneIsOfferedInTheMixerPanel() {
        val back = hasContentDescription(compose.activity.getString(R.string.back))
        openOnlineSounds()
        // This is the clickable sibling of the title other than back; in this flow it leads to the
        // search field.
        waitFor(hasClickAction() and !back and hasAnySibling(hasText(compose.activity.getString(R.string.online_sounds)))).performClick()

        waitFor(hasSetTextAction()).performTextInput("piano")
        // The IME action submits the query typed above.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor(hasText("Soft piano note"))
        // order drops the names not on screen, so Organ drone and Synth pad must be absent and the
        // rest must appear in this top-to-bottom order.
        assertEquals(listOf("Piano chord", "Soft piano note", "Piano arpeggio loop"),
            order("Piano arpeggio loop", "Organ drone", "Soft piano note", "Synth pad", "Piano chord"))

        compose.onNode(hasContentDescription("Download song") and hasAnyAncestor(hasText("Soft piano note"))).performClick()
        waitFor(hasText(compose.activity.getString(R.string.download_success)))
        val saved = File(compose.activity.filesDir, "audio_files/downloads/sound_106_soft_piano_note.mp3")
        // Byte lists are compared rather than arrays so that assertEquals checks contents; the
        // download must equal the service's 106_hq.mp3 exactly.
        assertEquals(File(folder.root, "service/106_hq.mp3").readBytes().toList(), saved.readBytes().toList())

        // After two backs, the DOWNLOADED SOUNDS tab must list the newly saved sound.
        repeat(2) { waitFor(back).performClick() }
        waitFor(hasText("DOWNLOADED SOUNDS")).performClick()
        waitFor(hasText("Soft piano note"))
    }

    @Test
    @Config(qualifiers = "h1200dp") // the three rows of the main page in view
    fun aFailedLoadIsRetriedAndACategoryListsTheSoundsTheServiceFiltersInTheChosenOrder() {
        // The service is closed before navigating, so the first load fails and the try-again
        // button is shown.
        service.close()
        openOnlineSounds()
        waitFor(hasText(compose.activity.getString(R.string.try_again)))
        // The service is restarted on the same port and folder because the app still holds the old
        // base URL set in @Before.
        service = SoundService(File(folder.root, "service"), port = URI(service.baseUrl).port)
        // Several try-again buttons may be shown; the first one is tapped.
        compose.onAllNodes(hasText(compose.activity.getString(R.string.try_again))).onFirst().performClick()
        waitFor(hasText("Piano arpeggio loop")) // the latest

        compose.onNode(hasText(compose.activity.getString(R.string.drums_and_percussion))).performClick()
        waitFor(hasText("Kick drum loop"))
        val drums = arrayOf("Kick drum loop", "Snare roll", "Long drum jam", "Tom fill") // Tom fill is rated 2.5
        // Tom fill must be missing from the category, and the other three appear in the service's
        // listing order.
        assertEquals(listOf("Kick drum loop", "Snare roll", "Long drum jam"), order(*drums))
        compose.onNode(hasContentDescription(compose.activity.getString(R.string.sort_by))).performClick()
        waitFor(hasText(compose.activity.getString(R.string.sort_rating_highest))).performClick()
        // This is polled because the re-sorted list arrives asynchronously; highest rating puts
        // Long drum jam first.
        waitUntil { order(*drums) == listOf("Long drum jam", "Kick drum loop", "Snare roll") }
    }

    @Test
    @Config(qualifiers = "h1200dp") // the categories in view
    fun aCategoryThatFailedToLoadListsItsSoundsOnTryAgain() {
        service.close()
        openOnlineSounds()
        waitFor(hasText(compose.activity.getString(R.string.try_again)))
        compose.onNode(hasText(compose.activity.getString(R.string.drums_and_percussion))).performClick()
        // Tapping the category while the service is down shows its own error page.
        waitFor(hasText(compose.activity.getString(R.string.error_access_sounds)))
        service = SoundService(File(folder.root, "service"), port = URI(service.baseUrl).port)
        // This try-again button, on the category's error page, must load the category's sounds.
        compose.onNode(hasText(compose.activity.getString(R.string.try_again))).performClick()
        waitFor(hasText("Kick drum loop"))
    }
}
