/*
 * Unlike a plain callback, invoke starts a separate coroutine in the captured scope and returns at
 * once, so the flag changes after invoke has finished.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Hides the loading content after a short delay.
class CombineScreenCombineScreenClosure4x1(
    val scope: CoroutineScope,
    val showLoadingContent: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The coroutineScope argument is not used; the job belongs to scope, so cancelling that
        // scope cancels the pending hide.
        scope.launch(Dispatchers.IO) {
            delay(300)
            showLoadingContent.value = false
        }
    }
}
