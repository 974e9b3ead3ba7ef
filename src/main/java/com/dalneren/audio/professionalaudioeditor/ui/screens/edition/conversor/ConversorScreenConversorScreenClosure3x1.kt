/*
 * Effect block that switches off the loading content shortly after it runs.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ConversorScreenConversorScreenClosure3x1(
    private val scope: CoroutineScope,
    private val showLoadingContentState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The job is launched in the captured scope, not the one passed in, so invoke returns at once
     * and the job can outlive the caller's coroutine.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Hides the loading content after a short delay, launched on the captured scope
        scope.launch(Dispatchers.IO) {
            // The content stays visible for at least 300 ms after invoke before the flag is
            // cleared.
            delay(300)
            showLoadingContentState.value = false
        }
    }
}
