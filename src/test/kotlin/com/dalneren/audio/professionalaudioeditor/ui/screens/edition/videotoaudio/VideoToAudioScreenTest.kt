/*
 * Runs Video to audio end to end under Robolectric. The screen's ACTION_GET_CONTENT request is
 * answered by hand with the media store uri of the folder's video. The range's end thumb is then
 * moved and the extraction saved. The AppViewModel comes from the activity's ViewModelProvider, so
 * the test can wait for its video frames before it touches the range.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.MediaFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Video to audio from Home: an 8 s video picked in the system picker, 2 s to 5 s of it saved as MP3. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class VideoToAudioScreenTest {
    /**
     * A second lavfi input adds a test pattern, and -t 8 limits the file to 8 s, so the 10 s sine
     * is cut to the video's length.
     */
    private val media = MediaFolder("clip.mp4" to "-f lavfi -i testsrc=duration=8:size=320x240 -pix_fmt yuv420p -t 8")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(media).around(DeviceHost()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun extractsTheAudioOfTheSelectedRange() {
        compose.onNodeWithText(text(R.string.video_to_audio)).performClick()
        // the system picker answers with the video's media store uri
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val id = compose.activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
            .use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)) }
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        // RESULT_OK with the video uri as data stands in for the picker's answer.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(video))

        val viewModel = ViewModelProvider(compose.activity)[AppViewModel::class.java]
        // The range is used only once the view model holds 20 frames.
        compose.waitUntil(30_000) { viewModel.listVideoFrame.value.size == 20 }
        // the end thumb of the range (2 s to 6 s at the start) moved to 5 s
        val endThumb = SemanticsMatcher("end thumb") {
            // Matches ranges that end at 8000 ms, the clip's length, and start above 0; the test
            // expects only the end thumb to fit.
            it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.let { range -> range.endInclusive == 8000f && range.start > 0f } == true
        }
        compose.waitUntil(5_000) { compose.onAllNodes(endThumb).fetchSemanticsNodes().isNotEmpty() }
        // With the start at 2000 ms, an end of 5000 ms keeps 3 s, the length checked at the end.
        compose.onNode(endThumb).performSemanticsAction(SemanticsActions.SetProgress) { it(5000f) }
        compose.onNode(hasText(text(R.string.video_to_audio)) and hasClickAction()).performClick()
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text(R.string.saved_successfully)).fetchSemanticsNodes().isNotEmpty() }

        // single requires exactly one file besides clip.mp4.
        assertEquals(3.0, media.probe(media.outputs().single(), "format=duration").toDouble(), 0.1)
    }
}
