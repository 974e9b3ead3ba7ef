/*
 * Wraps a pager state's animated scroll as a suspending callback that takes a target page, so it
 * must be called from a coroutine and it suspends until the animation ends.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

internal class ScrollToPageEffect(private val pagerState: PagerState) :
                suspend (CoroutineScope, Int) -> Unit {
                override suspend fun invoke(scope: CoroutineScope, page: Int) =
                    pagerState.animateScrollToPage(page = page)
            }
