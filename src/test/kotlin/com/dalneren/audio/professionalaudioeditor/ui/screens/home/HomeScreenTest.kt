/*
 * Checks on a Robolectric MainActivity that Home shows its nine edit options, and that each
 * refused permission request from Compress is counted in Hawk's "storage_permission" entry, with
 * the open-settings offer shown after the third refusal. RuleChain makes DeviceHost the outer
 * rule, so its setup runs before the activity launches and its teardown runs after the activity is
 * gone.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * This is not a rule on its own: it runs only through the chain below.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(DeviceHost()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun homeShowsTheEditOptionsAndRefusedPermissionsAreCountedUntilTheSettingsDialog() {
        listOf(
            R.string.compress, R.string.converter, R.string.cut, R.string.merge, R.string.video_to_audio,
            R.string.recorder, R.string.ringtone_maker, R.string.equalizer, R.string.mixer,
        ).forEach { compose.onNodeWithText(text(it)).assertExists() }

        // refusal runs 0, 1, 2, so the stored count must read 1, 2 and 3 in turn.
        repeat(3) { refusal ->
            compose.onNodeWithText(text(R.string.compress)).performClick()
            val request = shadowOf(compose.activity).lastRequestedPermission
            // The answer echoes every requested name with PERMISSION_DENIED at the same index, so
            // two requested names give two denials.
            val answer = Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            // as the system answers: through Activity's own dispatch, which ends the pending request
            ReflectionHelpers.callInstanceMethod<Unit>(compose.activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(Int::class.java, request.requestCode), ClassParameter.from(Intent::class.java, answer))
            compose.waitForIdle()
            // Hawk returns the default 0 while the key is absent, so the first pass needs exactly
            // one stored refusal.
            assertEquals(refusal + 1, Hawk.get("storage_permission", 0))
            compose.onNodeWithText(text(R.string.compress)).assertExists()
        }
        compose.onNodeWithText(text(R.string.open_settings)).assertExists()
    }
}
