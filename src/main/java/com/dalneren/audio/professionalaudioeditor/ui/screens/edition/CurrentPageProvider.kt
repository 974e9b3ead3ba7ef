/*
 * Exposes the pager's current page as a no-argument function, which reads the index fresh on every
 * call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal class CurrentPageProvider(
    private val pagerState: PagerState
) : () -> Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
