package com.dalneren.audio.professionalaudioeditor

import android.Manifest
import android.content.Context
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Tones of the given names in the media folder, two seconds long unless [seconds] says, and the permission to read them. */
class MediaTones(private vararg val names: String, private val seconds: Map<String, Int> = emptyMap()) : TemporaryFolder() {
    override fun before() {
        super.before()
        System.setProperty("media.folder", root.path)
        names.forEachIndexed { i, name ->
            val tone = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=${440 * (i + 1)}:duration=${seconds[name] ?: 2}", "$root/$name.wav")
            check(tone.start().waitFor() == 0)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
    }

    override fun after() {
        System.clearProperty("media.folder")
        super.after()
    }
}

/** Home -> Mixer -> the named songs -> NEXT, until the mixer shows their tracks. */
fun ComposeTestRule.openMixerWith(vararg names: String) {
    onNodeWithText("Mixer").performClick()
    names.forEach { name ->
        waitUntil(10_000) { onAllNodes(hasText("$name.wav")).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText("$name.wav").performClick()
    }
    onNodeWithText("NEXT").performClick()
    waitUntil(10_000) { names.all { onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() } }
}

/** The mixer's ADD AUDIO, then the panel's add button on the row of the named song. */
fun ComposeTestRule.addTrack(name: String) {
    onNodeWithText("ADD AUDIO").performClick()
    val row = onNodeWithText("$name.wav").fetchSemanticsNode().boundsInRoot.center.y
    val add = onAllNodes(hasContentDescription("Add this audio"))
    add[add.fetchSemanticsNodes().indexOfFirst { row in it.boundsInRoot.top..it.boundsInRoot.bottom }].performClick()
    waitUntil(10_000) { onAllNodes(hasText(name)).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription("Close selection").performClick()
}

/**
 * Test hook over the ad stand-ins (stubs/com/google/android/gms/ads), used through
 * `@Config(shadows = [AdAsks.Native::class, AdAsks.Interstitial::class])` and as a rule before the
 * app starts: records the unit of every native ad loader and interstitial load the app asks for,
 * which then never answers.
 */
object AdAsks : ExternalResource() {
    val units = mutableListOf<String>()

    override fun before() = units.clear()

    @Implements(AdLoader.Builder::class)
    class Native {
        @Implementation
        fun __constructor__(context: Context, adUnitId: String) { units += adUnitId }
    }

    @Implements(className = "com.google.android.gms.ads.interstitial.InterstitialAd\$Companion")
    class Interstitial {
        @Implementation
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) { units += adUnitId }
    }
}
