package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.RECORD_AUDIO
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.arthenica.ffmpegkit.FFprobeKit
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.persistence.RecordPreference
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AudioRecorderScreenTest {
    val compose = createEmptyComposeRule()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(DeviceHost()).around(compose)

    private val app = RuntimeEnvironment.getApplication()

    private fun text(id: Int) = app.getString(id)

    private fun waitForText(id: Int) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text(id))).fetchSemanticsNodes().isNotEmpty() }

    /** The recorder's round buttons show no text: record (and pause/resume) is 90 dp wide, stop 70 dp. */
    private fun button(dp: Int) = compose.onNode(SemanticsMatcher("a $dp dp button") {
        SemanticsActions.OnClick in it.config && it.size.width == (dp * it.layoutInfo.density.density).toInt()
    })

    private fun pass(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    @Test
    fun aStoppedRecordingOpensTheAppOnTheRecorderAndIsSavedWithoutItsPause() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS)
        var activity = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText(text(R.string.recorder)).performClick()
        button(90).performClick()
        pass(2)
        button(90).performClick()
        pass(5)
        button(90).performClick()
        pass(1)
        button(70).performClick()
        waitForText(R.string.save_recording)

        // the temporary recording is left: the app opens on the recorder, ready to save it
        activity.close()
        activity = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText(text(R.string.save_recording)).performClick()
        waitForText(R.string.saved_successfully)

        val saved = File(app.filesDir, "media").walk().single { it.isFile }
        val seconds = FFprobeKit.execute("-v error -show_entries format=duration -of csv=p=0 ${saved.path}").output
        assertEquals(3.0, seconds.trim().toDouble(), 0.25)
        assertFalse(RecordPreference.hasTempRecordingFile(app))
        activity.close()
    }

    /**
     * 100 ms of playback. The player works on its own thread: the step waits for it, then moves the screen
     * on by a frame (by hand: while the player plays, the screen follows it on every frame, never idle).
     */
    private fun play() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ShadowLooper.getAllLoopers().filter { it.thread.name == "ExoPlayer:Playback" }.forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeBy(100)
    }

    private fun playUntil(shown: String, times: Int = 1) =
        compose.waitUntil(30_000) { play(); compose.onAllNodes(hasText(shown)).fetchSemanticsNodes().size == times }

    @Test
    fun playOnARecordingThatHasPlayedToItsEndPlaysItAgainFromTheStart() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS)
        val activity = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText(text(R.string.recorder)).performClick()
        button(90).performClick()
        pass(4)
        button(70).performClick()
        waitForText(R.string.save_recording)
        compose.mainClock.autoAdvance = false

        // the play/pause button is 60 dp; the time played reaches the recording's length, shown under it
        button(60).performClick()
        playUntil("00:04", times = 2)
        repeat(10) { play() }

        // the player has ended: play starts the recording again
        button(60).performClick()
        playUntil("00:01")
        activity.close()
    }
}
