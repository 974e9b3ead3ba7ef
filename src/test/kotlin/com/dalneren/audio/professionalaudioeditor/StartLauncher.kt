/*
 * Runs MainActivity under Robolectric inside DeviceHost, waits for the UI to settle, prints every
 * text on screen and saves a PNG of the window.
 */
package com.dalneren.audio.professionalaudioeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): runs MainActivity under Robolectric, prints the texts on screen
 * and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * DeviceHost is the outer rule, so the providers and the recorder service are in place before
     * the compose rule launches the activity.
     */
    @get:Rule
    val host: RuleChain = RuleChain.outerRule(DeviceHost()).around(compose)

    @Test
    fun start() {
        compose.waitForIdle()
        // A node's Text property is a list of strings, so flatMap prints each one on its own line.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it) }
        val view = compose.activity.window.decorView
        // Native graphics mode lets draw produce real pixels; the bitmap matches the decor view's
        // laid-out size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/start.png")
    }
}
