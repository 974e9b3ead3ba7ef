/*
 * Robolectric UI tests that drive MainActivity through a merge of two generated tones and then
 * check the result screen and the output folder. The media resource writes the sound files with
 * the machine's ffmpeg and grants READ_MEDIA_AUDIO. The rule chain runs it before DeviceHost and
 * before the activity starts. Each test first calls mergeTheTwoTones, which returns once the
 * saved-successfully text shows. The first test then renames the result and sets, shares and
 * deletes it from the output folder. The second clears the view model's result and times the
 * result screen's fallback by hand with the compose clock.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.closeTheSearch
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.settle
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** After a merge: the result renamed (into a missing folder, then well), then the output folder's tabs, ringtone, share and delete after a search; a result screen without its result. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AudioResultScreenTest {
    val compose = createAndroidComposeRule<MainActivity>()
    private val storage get() = Environment.getExternalStorageDirectory()
    /**
     * The folder the app's results are expected in, with one subfolder per job; the assertions
     * look in Merge and Cut.
     */
    private val outputs get() = File(storage, "Music/ProfessionalAudioEditor")

    /** Two tones and an earlier cut in the shared storage, and the read permission, before the app starts. */
    private val media = object : ExternalResource() {
        override fun before() {
            // Set in before and cleared in after, so the property exists only while this class's
            // test runs.
            System.setProperty("media.folder", storage.path)
            // mkdirs also creates the missing parents; ffmpeg does not create folders for an
            // output path.
            File(outputs, "Cut").mkdirs()
            // One 1-second lavfi sine input is written to all three outputs, each in the format
            // its extension names. CUT-1.mp3 stands for an earlier Cut result, so the All tab has
            // an entry outside the Merge folder.
            run("ffmpeg", "-f", "lavfi", "-i", "sine=duration=1", "$storage/a.wav", "$storage/b.wav", "$outputs/Cut/CUT-1.mp3")
            // Granted before the activity launches, so the file picker can list a.wav and b.wav.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        }

        override fun after() {
            System.clearProperty("media.folder")
        }
    }

    /**
     * The chain runs outward to inward: media's before runs first and its after runs last, and
     * compose is started innermost.
     */
    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    /**
     * Errors are merged into standard output so that a single read drains the process. The whole
     * output is read before waitFor and serves as the failure message when the exit code is not 0.
     */
    private fun run(vararg command: String) {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(output, 0, process.waitFor())
    }

    /**
     * Resolves strings through the activity, so the matchers use the same text the app shows.
     */
    private fun text(id: Int) = compose.activity.getString(id)

    /**
     * A substring match within a 60-second limit, for file rows and for the merge run, which can
     * take a while to finish.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Home -> Merge -> a.wav and b.wav -> NEXT -> MERGE, until the result screen shows. */
    private fun mergeTheTwoTones() {
        compose.onNodeWithText(text(R.string.merge)).performClick()
        waitFor("a.wav")
        compose.onNodeWithText("a.wav", substring = true).performClick()
        compose.onNodeWithText("b.wav", substring = true).performClick()
        // The NEXT button shows its label in capitals, so the matcher uses the uppercased string.
        compose.onNodeWithText(text(R.string.next).uppercase()).performClick()
        // This is the second Merge click. onNodeWithText needs exactly one matching node, so the
        // home screen's Merge entry must be gone by now.
        compose.onNodeWithText(text(R.string.merge)).performClick()
        waitFor(text(R.string.saved_successfully))
    }

    @Test
    fun theResultIsRenamedAndTheOutputFolderListsSetsSharesAndDeletesIt() {
        mergeTheTwoTones()

        // a name in a folder that isn't there: the file keeps its own name
        val merged = ViewModelProvider(compose.activity)[AppViewModel::class.java].audioResult.value!!.file!!
        compose.onNodeWithContentDescription(text(R.string.rename_file)).performClick()
        // The new name contains a folder, new, that does not exist under the output folder.
        compose.onNode(hasSetTextAction()).performTextReplacement("new/joined")
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        // The screen still shows the old name, and the old file is still in place.
        compose.onNodeWithText(merged.name).assertExists()
        assertTrue(merged.isFile)

        compose.onNodeWithContentDescription(text(R.string.rename_file)).performClick()
        // A plain name, to which the app adds the .mp3 extension, as the wait that follows shows.
        compose.onNode(hasSetTextAction()).performTextReplacement("joined")
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        waitFor("joined.mp3")
        assertTrue(File(outputs, "Merge/joined.mp3").isFile)

        compose.onNodeWithContentDescription(text(R.string.output_folder)).performClick()
        waitFor("joined.mp3")
        // The folder first opens filtered to merges, so the cut from the Cut folder is not listed
        // yet.
        compose.onNodeWithText("CUT-1.mp3", substring = true).assertDoesNotExist()
        // Scrolls the tab row (found by its Merged tab) back to its first item, so that All is on
        // screen in the 360dp-wide window before it is clicked.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Merged"))).performScrollToIndex(0)
        compose.onNodeWithText(text(R.string.all)).performClick()
        waitFor("CUT-1.mp3")
        // The source .wav files lie outside the output folder, so even All does not list them.
        compose.onNodeWithText("a.wav", substring = true).assertDoesNotExist()

        // Picks the more-options button inside the joined.mp3 row, not the one in the CUT-1.mp3
        // row.
        val menu = hasContentDescription(text(R.string.more_options)) and hasParent(hasText("joined.mp3", substring = true))
        // the ringtone: first the system's write-settings permission, granted in its settings screen
        val appOps = shadowOf(compose.activity.getSystemService(AppOpsManager::class.java))
        // Denies the write-settings app-op, so the first attempt at setting the ringtone asks for
        // the permission.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), compose.activity.packageName, AppOpsManager.MODE_ERRORED)
        compose.onNode(menu).performClick()
        compose.onNodeWithText(text(R.string.set_as_ringtone)).performClick()
        compose.onNodeWithText(text(R.string.grant)).performClick()
        // Robolectric records the launch of the system screen for write settings instead of
        // running it.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(compose.activity).nextStartedActivityForResult.intent.action)
        // Allows the app-op and tries again; this time the ringtone is set without the dialog.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), compose.activity.packageName, AppOpsManager.MODE_ALLOWED)
        compose.onNode(menu).performClick()
        compose.onNodeWithText(text(R.string.set_as_ringtone)).performClick()
        // Maps the default ringtone uri back to a file through its DATA column, to show it is the
        // renamed merge.
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(compose.activity, RingtoneManager.TYPE_RINGTONE)
        assertEquals(File(outputs, "Merge/joined.mp3").path, compose.activity.contentResolver.query(ringtone, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) })

        compose.onNode(menu).performClick()
        compose.onNodeWithText(text(R.string.share)).performClick()
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        val send = shadowOf(compose.activity).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Two values compared as pairs in a single assertion: the action, and the authority of the
        // stream uri, which must be FileUtil.AUTHORITY.
        assertEquals(Intent.ACTION_SEND to FileUtil.AUTHORITY, send.action to stream.authority)
        assertEquals("joined.mp3", stream.lastPathSegment)

        // a search typed and closed (the list filters 300 ms after each): the list still follows the delete
        compose.onNodeWithContentDescription(text(R.string.search)).performClick()
        // "j" matches joined.mp3, so the filtered list still holds the row whose menu is used
        // next.
        compose.onNode(hasSetTextAction()).performTextReplacement("j")
        compose.settle()
        compose.closeTheSearch()
        compose.onNode(menu).performClick()
        // The first Delete is the menu item and the second is the confirmation button. Each must
        // be the only node with that text when it is clicked.
        compose.onNodeWithText(text(R.string.delete)).performClick()
        compose.onNodeWithText(text(R.string.delete)).performClick()
        // Polls until no node mentions joined.mp3, since the list updates after the deletion
        // finishes.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("joined.mp3", substring = true).fetchSemanticsNodes().isEmpty() }
        assertFalse(File(outputs, "Merge/joined.mp3").exists())
        // Only the chosen file went; the cut is still listed.
        compose.onNodeWithText("CUT-1.mp3", substring = true).assertExists()
    }

    @Test
    fun theResultScreenOpenedWithoutAResultGoesBackWithAToast() {
        mergeTheTwoTones()

        // off to the output folder; the app's view model loses its result; back opens the result route again without one
        compose.onNodeWithContentDescription(text(R.string.output_folder)).performClick()
        // Waits for the result screen to leave, so that the output folder is on top when back is
        // pressed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text(R.string.saved_successfully)).fetchSemanticsNodes().isEmpty() }
        // The view model's result and the back dispatcher are both touched on the UI thread.
        compose.runOnUiThread {
            ViewModelProvider(compose.activity)[AppViewModel::class.java].audioResult.value = null
            compose.activity.onBackPressedDispatcher.onBackPressed()
        }
        // Freezes the compose clock, so the screen's delay can be stepped through in known
        // amounts.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText(text(R.string.saved_successfully)).assertExists()
        // After 1 second the result screen still shows, and its toast has not been the latest one.
        assertTrue(ShadowToast.getTextOfLatestToast() != text(R.string.unable_to_find_processed_audio))

        // two seconds after it opened: the toast, and back on the merge screen
        compose.mainClock.advanceTimeBy(1_500)
        // The clock runs freely again, so the navigation back and the wait below can go on.
        compose.mainClock.autoAdvance = true
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text(R.string.saved_successfully)).fetchSemanticsNodes().isEmpty() }
        assertEquals(text(R.string.unable_to_find_processed_audio), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText(text(R.string.merge)).assertExists()
    }
}
