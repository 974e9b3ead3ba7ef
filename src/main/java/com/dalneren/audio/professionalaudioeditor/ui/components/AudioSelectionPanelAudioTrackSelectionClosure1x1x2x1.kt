/*
 * Callable that, when invoked, animates the given pager to its first page, index 0.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AudioSelectionPanelAudioTrackSelectionClosure1x1x2x1(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        // The scroll is a suspend call, so it runs in a new coroutine and invoke returns at once.
        scope.launch {
            pagerState.animateScrollToPage(0)
        }
    }
}
