/*
 * Runs the cut, convert and mix jobs on a fresh AppViewModel the way the screens start them. Each
 * job waits for the view model's first Success or Failure, then ffprobe reads the written file. A
 * 2 s sine tone is generated in a temporary media folder for every test, and the media store
 * provider lists it.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import com.arthenica.ffmpegkit.FFprobeKit
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioSaveMixerProperties
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.media.LoaderSongMedia
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor.ConversorScreenConversorScreenClosure3x2x3
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter.CutterScreenCutterClosure5x2x1x1
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter.CutterScreenCutterScreenClosure3x2x1
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.devicehost.MediaStoreProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The edit jobs as the screens start them, on a 2 s tone in the media folder. */
@RunWith(RobolectricTestRunner::class)
class FFmpegManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Read on each use, so every test gets its own Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The folder property is set before the provider is set up and cleared in tearDown.
        System.setProperty("media.folder", folder.root.path)
        val tone = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=2", "${folder.root}/tone.wav")
        // ffmpeg must be on the PATH; any non-zero exit fails the setup.
        assertEquals(0, tone.start().waitFor())
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    @After
    fun tearDown() {
        System.clearProperty("media.folder")
        // Stops the Koin that the test application started, so the next test's application can
        // start it anew.
        stopKoin()
    }

    /**
     * Takes only the first emission of the song list.
     */
    private fun songs() = runBlocking { LoaderSongMedia(app).loadMusics().first() }

    /**
     * csv=p=0 prints only the value, for example the duration in seconds, and trim drops the
     * trailing newline.
     */
    private fun probe(file: File, entry: String) =
        FFprobeKit.execute("-v error -show_entries $entry -of csv=p=0 ${file.path}").output.trim()

    /** Starts a job on a fresh view model and gives its result once it has succeeded. */
    private fun job(start: (AppViewModel) -> Unit): Music {
        // An empty SavedStateHandle gives each job a view model with no saved state.
        val viewModel = AppViewModel(app, SavedStateHandle())
        start(viewModel)
        val state = runBlocking {
            // Takes the first state that ends the job; after 60 s withTimeout throws instead.
            withTimeout(60_000) { viewModel.uiState.first { it is ResponseState.Success || it is ResponseState.Failure } }
        }
        // A Failure, or a Success without data, fails the test with the state's text.
        return (state as? ResponseState.Success)?.data ?: throw AssertionError("$state")
    }

    @Test
    fun cutKeepsTheSelectedSecondAsANewRow() {
        // single fails unless the folder holds exactly the one tone.
        val tone = songs().single()
        val cut = job { viewModel ->
            CutterScreenCutterClosure5x2x1x1(
                tone, CutterScreenCutterScreenClosure3x2x1(viewModel), speedPosition = mutableFloatStateOf(3f),
                audioTimeData = mutableStateOf(AudioTimeData(500, 1500)), isTrimSides = mutableStateOf(true),
            )()
        }

        // The selection 500 to 1500 ms should leave 1.0 s, within 0.05 s.
        assertEquals(1.0, probe(cut.file!!, "format=duration").toDouble(), 0.05)
        // The original row stays and exactly one new row is added.
        assertEquals(setOf(tone.rowId, cut.rowId), songs().map { it.rowId }.toSet())
    }

    @Test
    fun convertWritesTheChosenCodecAsANewRow() {
        val tone = songs().single()
        // The conversion closure is called with MP3 as the chosen format.
        val converted = job { viewModel -> ConversorScreenConversorScreenClosure3x2x3(tone, viewModel)(AudioFormat.MP3) }

        // The written stream's codec must be mp3.
        assertEquals("mp3", probe(converted.file!!, "stream=codec_name"))
        assertEquals(setOf(tone.rowId, converted.rowId), songs().map { it.rowId }.toSet())
    }

    @Test
    fun mixLastsUntilTheLatestTrackEndsWithTrimAndDelay() {
        val tone = songs().single()
        fun track(id: Long, position: Float, trimEnd: Float) =
            AudioTrack(id, tone.rowId, "tone", tone.uri, Color.Red, position, position, tone.duration, trimEnd = trimEnd)
        // 0-2 s, and a second copy delayed by 2 s and trimmed to its first second: 2-3 s
        val mixed = job { it.mix(AudioSaveMixerProperties(listOf(track(1, 0f, 2000f), track(2, 2000f, 1000f)), "mix")) }

        // The later track ends at 2000 + 1000 = 3000 ms, so the mix should last 3.0 s, within 0.1
        // s.
        assertEquals(3.0, probe(mixed.file!!, "format=duration").toDouble(), 0.1)
    }
}
