/*
 * Composes one video row. It picks the video at the given index and shows it with VideoItemList,
 * whose click goes through VideoSelectAction to select the video and open the editor.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.Composable

import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.components.VideoItemList
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class VideoItemContent(
    private val items: List<Video>,
    private val viewModel: AppViewModel,
    private val onNavigateEdit: () -> Unit
) {
    @Composable
    fun invoke(index: Int) {
        // The index must lie within items; VideoListLazyContent builds this from the same list it
        // counted.
        val album = items[index]
        VideoItemList(onClick = VideoSelectAction(viewModel, album, onNavigateEdit), video = album)
    }
}
