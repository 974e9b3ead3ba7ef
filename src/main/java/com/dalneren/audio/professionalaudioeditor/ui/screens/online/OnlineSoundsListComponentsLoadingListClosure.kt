/*
 * Fills a lazy list with ten shimmer placeholder items, each built by ShimmerEffect.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyListScope

internal object OnlineSoundsListComponentsLoadingListClosure : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(10) { ShimmerEffect() }
    }
}
