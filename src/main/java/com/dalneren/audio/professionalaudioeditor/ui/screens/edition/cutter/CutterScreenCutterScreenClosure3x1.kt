/*
 * Ends a loading phase after a short pause. Each call launches a coroutine on the captured scope
 * that waits 300 ms and then sets the shared flag to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CutterScreenCutterScreenClosure3x1(
    private val scope: CoroutineScope,
    private val showLoadingContent: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Hides the loading content after a short delay, on the captured scope
        scope.launch(Dispatchers.IO) {
            delay(LOADING_CONTENT_DELAY)
            showLoadingContent.value = false
        }
    }

    companion object {
        /**
         * In milliseconds, since delay takes milliseconds.
         */
        private const val LOADING_CONTENT_DELAY = 300L
    }
}
