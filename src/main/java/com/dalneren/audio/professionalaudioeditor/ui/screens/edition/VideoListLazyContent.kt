/*
 * Fills a lazy list with one row per video. It reads the current list from the state once, keys
 * each row by the video's URI through VideoUriKey, and gives every row the default content type.
 * Each row is drawn by VideoItemContent.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class VideoListLazyContent(
    private val videoMediaList: State<List<Video>>,
    private val viewModel: AppViewModel,
    private val onNavigateEdit: () -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The count, key and item lambdas all index this one snapshot, so indices stay below the
        // size they were counted from.
        val list = videoMediaList.value
        scope.items(
            count = list.size,
            key = { index -> VideoUriKey(index, list[index]) },
            contentType = { null }
        ) { index ->
            VideoItemContent(list, viewModel, onNavigateEdit).invoke(index)
        }
    }
}
