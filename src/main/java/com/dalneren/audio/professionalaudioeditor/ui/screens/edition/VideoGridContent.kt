/*
 * Fills a lazy grid with one cell per video, keyed by uri through VideoGridUriSelector. The
 * observed list is read once per invoke, and the key, content type and cell lambdas all index into
 * that same snapshot, vList.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State

import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.components.VideoItemGrid
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

class VideoGridContent(
    private val videoMediaList: State<List<Video>>,
    private val viewModel: AppViewModel,
    private val onNavigateEdit: () -> Unit
): (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val vList: List<Video> = videoMediaList.value
        lazyGridScope.items(
            count = vList.size,
            key = { index -> VideoGridUriSelector(index, vList[index]) },
            span = null,
            contentType = { index ->
                // All items share the default content type
                vList[index]
                null
            }
        ) { index ->
            val video = vList[index]
            VideoItemGrid(
                {
                    // The selection is stored first and navigation runs last, so code that reads
                    // selectedSingleVideo after onNavigateEdit sees this video.
                    viewModel.selectedSingleVideo.value = video
                    viewModel.extractFrame(video)
                    onNavigateEdit()
                }, video
            )
        }
    }

}
