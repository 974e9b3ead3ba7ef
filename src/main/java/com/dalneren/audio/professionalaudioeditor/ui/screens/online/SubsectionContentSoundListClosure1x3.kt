/*
 * Renders the load-more row, passing the given callback unchanged to LoadMoreItem.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable

@Composable
internal fun SubsectionContentSoundListClosure1x3(
    onLoadMore: () -> Unit
) {
    LoadMoreItem(onLoadMore)
}
