package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.arthenica.ffmpegkit.FFprobeKit
import com.dalneren.audio.professionalaudioeditor.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The media folder of an edit test, set before the app starts: [tones] (file name to ffmpeg output
 * options) made from a sine, and the storage permission granted.
 */
class MediaFolder(private vararg val tones: Pair<String, String>) : TemporaryFolder() {
    override fun before() {
        super.before()
        System.setProperty("media.folder", root.path)
        tones.forEach { (name, options) ->
            val ffmpeg = "ffmpeg -v error -f lavfi -i sine=duration=10 $options ${root.path}/$name"
            assertEquals(0, ProcessBuilder(ffmpeg.split(" ").filter { it.isNotEmpty() }).start().waitFor())
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
    }

    override fun after() {
        System.clearProperty("media.folder")
        super.after()
    }

    /** The files the app wrote, newest last. */
    fun outputs() = root.walk().filter { it.isFile && tones.none { (name) -> it.name == name } }.sortedBy { it.lastModified() }.toList()

    fun probe(file: File, entry: String) =
        FFprobeKit.execute("-v error -show_entries $entry -of csv=p=0 ${file.path}").output.trim()
}

/** From Home: the edit [option], then [tone] in the device list. */
fun AndroidComposeTestRule<*, out ComponentActivity>.pick(option: Int, tone: String) {
    onNodeWithText(activity.getString(option)).performClick()
    waitUntil(10_000) { onAllNodesWithText(tone).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText(tone).performClick()
    waitForIdle()
}

/** Presses the button labelled [label] and waits for the result screen. */
fun AndroidComposeTestRule<*, out ComponentActivity>.save(label: Int) {
    onNode(hasText(activity.getString(label)) and hasClickAction()).performClick()
    waitUntil(60_000) { onAllNodesWithText(activity.getString(R.string.saved_successfully)).fetchSemanticsNodes().isNotEmpty() }
}

/** Lets the view model take a search query: it filters 300 ms after the query last changed, off the main thread. */
fun AndroidComposeTestRule<*, out ComponentActivity>.settle() {
    waitForIdle()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    waitForIdle()
}

/** The close button at the end of the search bar, beside its field, then [settle]. */
fun AndroidComposeTestRule<*, out ComponentActivity>.closeTheSearch() {
    onNode(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasSetTextAction())).performClick()
    settle()
}
