/*
 * Runs the app in the paid state, mixes two tones and adds a third track, saves the mix, then
 * checks that no ad unit was ever asked for. The rule chain sets the order of setup: tones, ad
 * log, paid flag, device host, then the activity.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalneren.audio.professionalaudioeditor.AdAsks
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.MediaTones
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.addTrack
import com.dalneren.audio.professionalaudioeditor.openMixerWith
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a phone tall enough to list the three tones above the selection bar
@Config(qualifiers = "w411dp-h891dp", shadows = [AdAsks.Native::class, AdAsks.Interstitial::class])
class PaidStateTest {
    /**
     * Three tones are needed: two open the mixer and the third is added as a further track.
     */
    val tones = MediaTones("low", "high", "mid")
    val compose = createAndroidComposeRule<MainActivity>()

    // the paid state, set by the test alone before the app starts
    val paid = object : ExternalResource() {
        override fun before() = PurchaseManager.updateRemoveAd(RuntimeEnvironment.getApplication(), true)
    }

    /**
     * Outer rules run first: the tones and their permission, then AdAsks clears its log, then the
     * paid flag, all before DeviceHost and the activity start.
     */
    @get:Rule
    val host: RuleChain = RuleChain.outerRule(tones).around(AdAsks).around(paid).around(DeviceHost()).around(compose)

    @Test
    fun withThePaidStateNoAdIsAskedAndAThirdMixerTrackIsAllowed() {
        compose.openMixerWith("low", "high")
        compose.addTrack("mid")
        // Texts are read from resources, so the test follows the app's strings.
        compose.onNodeWithText(compose.activity.getString(R.string.save_mixed_audio)).performClick()
        val saved = compose.activity.getString(R.string.saved_successfully)
        // Saving a three-track mix can take long, hence the 60 s wait for the success text.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(saved)).fetchSemanticsNodes().isNotEmpty() }

        // Covers the whole run: no native loader and no interstitial load was requested.
        assertEquals(emptyList<String>(), AdAsks.units)
    }
}
