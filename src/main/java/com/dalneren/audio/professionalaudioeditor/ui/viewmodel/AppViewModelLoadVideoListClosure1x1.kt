/*
 * Filters each emitted video list, counts the video files in every parent folder once, and
 * publishes both the video list and one entry per folder to the view model's state. Folder counts
 * persist in the shared map across emissions.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import kotlinx.coroutines.flow.FlowCollector

class AppViewModelLoadVideoListClosure1x1 (private val viewModel: AppViewModel, private val quantityInFolder: SnapshotStateMap<String, Int>) : FlowCollector<List<Video>> {
    override suspend fun emit(value: List<Video>) {
        // Keep only videos with a non-empty file, or a positive duration when there is no file
        val filteredValue = value.filter { it.file?.length() ?: it.duration > 0 }
        for (video in filteredValue) {
            video.parent?.let { file ->
                if (!quantityInFolder.containsKey(file.absolutePath)) {
                    val count = FileUtil.countVideoFilesInDirectory(file)
                    quantityInFolder[file.absolutePath] = count
                }
            }
        }
        // Each emission resets both the full and displayed lists to the new videos, dropping any
        // search filter applied earlier.
        viewModel._videoMediaList.value = filteredValue
        viewModel._updateVideoMediaList.value = filteredValue
        val listByFolder = filteredValue.map { SongFolder(it.parent, it.uri, it.parent?.let { path -> quantityInFolder[path.absolutePath] } ?: 0) }
        // For example, three videos in /a become one folder entry that keeps the first video's
        // uri. Videos without a parent collapse into a single null-path entry.
        val distinctListByFolder = listByFolder.distinctBy { it.path }
        viewModel._videoMediaFolderList.value = distinctListByFolder
        viewModel._updateVideoMediaFolderList.value = distinctListByFolder
    }
}
