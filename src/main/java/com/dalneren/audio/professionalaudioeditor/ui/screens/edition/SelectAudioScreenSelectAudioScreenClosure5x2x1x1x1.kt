/*
 * Suspending callable that ignores its scope and scrolls the captured pager to the requested page
 * with animation, returning once the animation finishes.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

/**
 * Animates the pager to the given page.
 */
internal class SelectAudioScreenSelectAudioScreenClosure5x2x1x1x1(
    private val pagerState: PagerState
) : suspend (CoroutineScope, Int) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, page: Int) {
        pagerState.animateScrollToPage(page)
    }
}
