/*
 * Suspend effect body that starts a coroutine on the captured scope, and that coroutine clears the
 * loading-content flag after 300 milliseconds.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoToAudioScreenVideoToAudioScreenClosure3x1(private val scope: CoroutineScope, private val showLoadingContent: MutableState<Boolean>): suspend (CoroutineScope) -> Unit {

    /**
     * effectScope is unused. Because the work is launched on the captured scope, invoke returns at
     * once, and cancelling effectScope does not cancel the delayed reset.
     */
    override suspend fun invoke(effectScope: CoroutineScope) {
        // Hides the loading content after a short delay
        scope.launch(Dispatchers.IO) {
            delay(300)
            showLoadingContent.value = false
        }
    }

}
