/*
 * Writes sine tones with the ffmpeg command line into a temporary folder that the media.folder
 * system property points to, and registers MediaStoreProvider under the authority media. It then
 * checks that the first list emitted by LoaderSongMedia.loadMusics holds only the audio files,
 * nested ones included, with their durations in milliseconds. After each test the property and the
 * Koin context are cleared, so the next test starts again.
 */
package com.dalneren.audio.professionalaudioeditor.media

import com.dalneren.devicehost.MediaStoreProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoaderSongMediaTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        System.clearProperty("media.folder")
        stopKoin()
    }

    private fun tone(path: String, seconds: Int) {
        File(folder.root, path).parentFile!!.mkdirs()
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=$seconds", "${folder.root}/$path")
        assertEquals(0, ffmpeg.start().waitFor())
    }

    @Test
    fun listsTheAudioFilesOfTheMediaFolderWithTheirDurations() {
        System.setProperty("media.folder", folder.root.path)
        tone("tone.wav", 2)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // This file is written after the provider is set up and sits in a subfolder, yet the test
        // expects it listed; the text file below must be left out.
        tone("Music/long.mp3", 3)
        File(folder.root, "notes.txt").writeText("not audio")

        val songs = runBlocking { LoaderSongMedia(RuntimeEnvironment.getApplication()).loadMusics().first() }

        assertEquals(listOf("long.mp3", "tone.wav"), songs.mapNotNull { it.name }.sorted())
        assertEquals(2000.0, songs.single { it.name == "tone.wav" }.duration.toDouble(), 20.0)
        assertEquals(3000.0, songs.single { it.name == "long.mp3" }.duration.toDouble(), 60.0)
    }
}
