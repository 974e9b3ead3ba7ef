/*
 * Runs the joiner over a two-second silence and a three-second tone made in the media folder. The
 * first two tests start from Home: pick both tracks, press Next, then reorder the tracks or swipe
 * one away. The third calls CombineScreenCombineScreenClosure4x3 directly with its own
 * AppViewModel, the loaded songs and crossfade options, then waits on uiState. Lengths are probed
 * with ffprobe, and silencedetect finds where the silence starts.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.SavedStateHandle
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions
import com.dalneren.audio.professionalaudioeditor.data.join.JoinTransition
import com.dalneren.audio.professionalaudioeditor.media.LoaderSongMedia
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.MediaFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Merge from Home: a 2 s silence and a 3 s tone, the tone moved up, joined into one MP3; a card swiped right leaves the list; and the crossfade's overlap. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CombineScreenTest {
    /**
     * volume=0 silences the first sine, and -t cuts each file short of the ten seconds the sine is
     * made for, giving 2 s and 3 s.
     */
    private val media = MediaFolder("silence.wav" to "-af volume=0 -t 2", "tone.wav" to "-t 3")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun joinsASilenceAndAToneInTheChosenOrder() {
        compose.onNodeWithText(text(R.string.merge)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("tone.wav", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("silence.wav", substring = true).performClick()
        compose.onNodeWithText("tone.wav", substring = true).performClick()
        // The Next label is matched in upper case, so the button is expected to show it
        // capitalised.
        compose.onNodeWithText(text(R.string.next).uppercase()).performClick()
        // Index 1 is the second card's up arrow, which moves the tone, picked second, above the
        // silence.
        compose.onAllNodesWithContentDescription(text(R.string.arrow_up))[1].performClick()
        compose.onNodeWithText(text(R.string.merge)).performClick()
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text(R.string.saved_successfully)).fetchSemanticsNodes().isNotEmpty() }

        val joined = media.outputs().single()
        // With no transition the length is 2 s + 3 s = 5 s, give or take 0.1 s.
        assertEquals(5.0, media.probe(joined, "format=duration").toDouble(), 0.1)
        // the tone now comes first: the silence starts after its 3 s
        val silenceStart = Regex("silence_start: ([0-9.]+)").find(
            ProcessBuilder("ffmpeg", "-i", joined.path, "-af", "silencedetect=d=1", "-f", "null", "-").redirectErrorStream(true).start()
                .inputStream.bufferedReader().readText()
        )
        // With d=1, silencedetect reports only silences of at least one second, and find takes the
        // first silence_start in ffmpeg's log.
        assertEquals(3.0, silenceStart!!.groupValues[1].toDouble(), 0.1)
    }

    @Test
    fun aTrackSwipedRightLeavesTheJoinAndTheOtherStays() {
        compose.onNodeWithText(text(R.string.merge)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("tone.wav", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("silence.wav", substring = true).performClick()
        compose.onNodeWithText("tone.wav", substring = true).performClick()
        compose.onNodeWithText(text(R.string.next).uppercase()).performClick()
        // Both cards carry a drag handle once the join screen lists them, so the count is 2 before
        // the swipe.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(text(R.string.drag_handle)).fetchSemanticsNodes().size == 2 }

        // the silence's card dragged across its whole width, past the 120 dp that deletes it
        compose.onNodeWithText("silence.wav", substring = true).performTouchInput { swipeRight() }
        // The card leaves asynchronously, so the test waits here instead of asserting at once.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("silence.wav", substring = true).fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("tone.wav", substring = true).assertExists()
        compose.onNodeWithContentDescription(text(R.string.drag_handle)).assertExists()
        // one track left: nothing to join
        compose.onNodeWithText(text(R.string.merge)).assertIsNotEnabled()
    }

    @Test
    fun aCrossfadeShortensTheJoinByTheOverlap() {
        // The view model is built directly with an empty SavedStateHandle, so its uiState can be
        // read without any screen.
        val viewModel = AppViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle())
        val songs = runBlocking { LoaderSongMedia(RuntimeEnvironment.getApplication()).loadMusics().first() }
        // A 1 s crossfade overlaps the tracks by one second: 2 s + 3 s - 1 s = 4 s, the length
        // checked below.
        val options = mutableStateOf(JoinAdvancedOptions(JoinTransition.ACROSSFADE, fadeDuration = 1))
        CombineScreenCombineScreenClosure4x3(viewModel, mutableStateOf(songs), options)()
        // first suspends until the state is Success or Failure, and withTimeout gives up after 60
        // s; on Failure the cast below fails the test.
        val state = runBlocking { withTimeout(60_000) { viewModel.uiState.first { it is ResponseState.Success || it is ResponseState.Failure } } }

        val joined = (state as ResponseState.Success).data.file!!
        assertEquals(4.0, media.probe(joined, "format=duration").toDouble(), 0.1)
    }
}
