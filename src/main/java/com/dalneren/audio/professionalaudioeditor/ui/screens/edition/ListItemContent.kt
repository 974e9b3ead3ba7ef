/*
 * Renders one list row for the video at index. On click, it stores that video as the selection,
 * asks the view model to extract a frame, and then navigates to edit.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.components.VideoItemList
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

fun ListItemContent(
    items: List<Video>,
    viewModel: AppViewModel,
    onNavigateEdit: () -> Unit
): @Composable (LazyItemScope, Int) -> Unit = { lazyItemScope: LazyItemScope, index: Int ->
        // The index comes from the lazy list and must lie within the bounds of items.
        val v = items[index]
        VideoItemList(onClick = {
            viewModel.selectedSingleVideo.value = v
            viewModel.extractFrame(v)
            onNavigateEdit()
        }, v)
    }
