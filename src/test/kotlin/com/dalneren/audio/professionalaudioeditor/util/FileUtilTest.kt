/*
 * Checks FileUtil.generateFileName for each listed AppOptions value: the name must be its prefix
 * followed directly by a digit stamp, matched in full, so it has no extension. The global Koin
 * context is stopped after each test.
 */
package com.dalneren.audio.professionalaudioeditor.util

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileUtilTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun generatedNamesCarryTheJobPrefixAndATimeStamp() {
        // Eight digits, six, then three, joined by underscores.
        val stamp = "\\d{8}_\\d{6}_\\d{3}"
        mapOf(
            AppOptions.Cut to "CUT-", AppOptions.Merge to "JOIN-", AppOptions.Converter to "CON-",
            AppOptions.VideoToAudio to "VTA-", AppOptions.Compress to "COMP-", AppOptions.RingtoneMaker to "RT-",
            AppOptions.Recorder to "RC-", AppOptions.Equalizer to "EQZ-", AppOptions.Mixer to "MIX-",
            AppOptions.Output to "",
        ).forEach { (option, prefix) ->
            val name = FileUtil.generateFileName(option)
            // Regex.escape makes the prefix match literally. For Output the prefix is empty, so
            // the name must be only the stamp. The name itself is the failure message.
            assertTrue(name, Regex(Regex.escape(prefix) + stamp).matches(name))
        }
    }
}
