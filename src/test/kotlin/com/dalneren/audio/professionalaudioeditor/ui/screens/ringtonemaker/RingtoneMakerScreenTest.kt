/*
 * Robolectric UI tests of the ringtone maker screen, with contacts given through the contacts
 * system property. The rule chain sets that property before DeviceHost and the activity start. The
 * main test sets a cut of a 10-second tone as Bob's ringtone. It then sets another cut for every
 * contact, passing through the write-settings grant, and resets them all. After each step it
 * checks the contacts provider's CUSTOM_RINGTONE values. The second test gets an empty contact
 * list because its method name starts with withoutContacts.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract.Contacts
import android.provider.MediaStore.MediaColumns
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With the contacts Ann and Bob (none for the test "without contacts"): a cut set as Bob's ringtone, then one set for all, then all reset. */
@RunWith(RobolectricTestRunner::class)
class RingtoneMakerScreenTest {
    /**
     * Outermost in the chain, so methodName is already known when host.before picks the contacts.
     */
    private val name = TestName()
    /**
     * Created before host, which writes tone.wav into its root; it is removed after the test.
     */
    private val folder = TemporaryFolder()
    private val host = object : ExternalResource() {
        override fun before() {
            System.setProperty("media.folder", folder.root.path)
            // An empty list for a test whose name starts with withoutContacts; otherwise the two
            // contacts the assertions expect.
            System.setProperty("contacts", if (name.methodName.startsWith("withoutContacts")) "" else "Bob,Ann")
            // The process output is not read. -v error limits ffmpeg's messages to errors.
            val tone = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=10", "${folder.root}/tone.wav")
            assertEquals(0, tone.start().waitFor())
            // Reading the contacts lists them on the screen; writing lets the app store
            // CUSTOM_RINGTONE.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
            )
        }

        override fun after() {
            System.clearProperty("media.folder")
            System.clearProperty("contacts")
        }
    }
    /**
     * Not a rule by itself; the chain below starts it last, inside every other rule.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * TestName and the folder come before host, which needs both; the activity comes last.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(name).around(folder).around(host).around(DeviceHost()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    /**
     * Exact-text matching within a 30-second limit.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Each contact's CUSTOM_RINGTONE as the contacts provider holds it. */
    private fun ringtones(): Map<String, String?> =
        compose.activity.contentResolver.query(Contacts.CONTENT_URI, null, null, null, null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.associate {
                // The display name becomes the key. Two contacts with the same name would keep
                // only the later row. A contact with no custom ringtone maps to null.
                it.getString(it.getColumnIndexOrThrow(Contacts.DISPLAY_NAME_PRIMARY)) to
                    it.getString(it.getColumnIndexOrThrow(Contacts.CUSTOM_RINGTONE))
            }
        }

    /** The file behind a media uri. */
    private fun fileOf(uri: String) = compose.activity.contentResolver
        .query(Uri.parse(uri), arrayOf(MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }

    /** Picks the tone, cuts it and waits for the ringtone to be set. */
    private fun cutTheTone() {
        // Waits for the media list to show the file written by host.
        waitFor("tone.wav")
        compose.onNodeWithText("tone.wav").performClick()
        waitFor(text(R.string.cut_and_add_audio))
        compose.onNodeWithText(text(R.string.cut_and_add_audio)).performClick()
        // The cut button disappearing marks the end of the cut and of setting the ringtone.
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text(R.string.cut_and_add_audio)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aCutIsSetForOneContactThenForAllAndAllAreReset() {
        compose.onNodeWithText(text(R.string.ringtone_maker)).performClick()
        waitFor("Bob")
        compose.onNodeWithText("Bob").performClick()
        cutTheTone()
        val bob = ringtones()["Bob"]!!
        // The ringtone is a new file cut from the tone, not tone.wav itself.
        assertNotEquals("${folder.root}/tone.wav", fileOf(bob))
        // Ann is left without a ringtone.
        assertEquals(mapOf("Ann" to null, "Bob" to bob), ringtones())

        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() } // from the songs
        // The contact list names Bob's ringtone by its file name without extension, which shows
        // the list is back.
        waitFor(File(fileOf(bob)).nameWithoutExtension) // Bob's ringtone, by its title
        // Denies the write-settings app-op, so setting for all first shows the grant dialog.
        writeSettings(AppOpsManager.MODE_ERRORED)
        compose.onNodeWithText(text(R.string.set_ringtone_for_all)).performClick()
        compose.onNodeWithText(text(R.string.grant)).performClick() // the dialog opens the system setting
        val setting = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, setting.action)
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // Hands RESULT_OK back as the settings screen's result, after the app-op was allowed, so
        // the flow goes on to picking and cutting the tone.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(setting, Activity.RESULT_OK, null) }
        cutTheTone()
        val all = ringtones()["Ann"]!!
        // The cut for all is a different file from Bob's, and both contacts now point to it.
        assertNotEquals(bob, all)
        assertEquals(mapOf("Ann" to all, "Bob" to all), ringtones())

        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor(text(R.string.reset_all))
        compose.onNodeWithText(text(R.string.reset_all)).performClick()
        // Polled, because reset all updates the provider while the UI goes on.
        compose.waitUntil(10_000) { ringtones() == mapOf("Ann" to null, "Bob" to null) }
    }

    /** A device with no contacts: the screen opens on its loading item, the list's place while there are none. */
    @Test
    fun withoutContactsTheScreenShowsItsLoadingItem() {
        compose.onNodeWithText(text(R.string.ringtone_maker)).performClick()
        // The screen opened, since its back button is there, yet the set-for-all action is absent.
        compose.onNodeWithContentDescription(text(R.string.back)).assertExists()
        compose.onNodeWithText(text(R.string.set_ringtone_for_all)).assertDoesNotExist()
    }

    /** The user's answer in the system setting "Modify system settings". */
    private fun writeSettings(mode: Int) = shadowOf(compose.activity.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), compose.activity.packageName, mode)
}
