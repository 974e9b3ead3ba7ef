/*
 * Handles each emitted song list: drops empty entries, caches per-folder audio counts in the
 * shared map, publishes the list to the view model's song flows and output medias, then builds one
 * folder entry per distinct parent path.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

internal class AppViewModelLoadSongListClosure1x1(
    private val viewModel: AppViewModel,
    private val quantityInFolder: SnapshotStateMap<String, Int>
) : FlowCollector<List<Music>> {
    override suspend fun emit(list: List<Music>) {
        // Size comes from the file length when a file exists, else from duration; zero or negative
        // drops the song.
        val filteredList: List<Music> = list.filter { (it.file?.length() ?: it.duration) > 0L }

        // Count audio files once per parent folder path
        filteredList.forEach {
            val parent: File = it.parent ?: return@forEach
            val path: String = parent.absolutePath
            // The map outlives each emission, so a folder is counted only the first time it
            // appears and is not recounted later.
            if(!quantityInFolder.containsKey(key = path)) {
                quantityInFolder[path] = FileUtil.countAudioFilesInDirectory(directory = parent)
            }
        }

        viewModel._songMediaList.value = filteredList
        viewModel._updateSongMediaList.value = filteredList
        viewModel.updateOutputMedias(audios = filteredList)

        val musicFolderList: List<SongFolder> = filteredList.map {
            SongFolder(
                path = it.parent,
                thumb = it.albumUri,
                quantity = quantityInFolder[it.parent?.absolutePath] ?: 0
            )
        }
        // distinctBy keeps the first song's album art as each folder's thumb; songs without a
        // parent share one entry with quantity 0.
        val distinctList: List<SongFolder> = musicFolderList.distinctBy { it.path }
        viewModel._songMediaFolderList.value = distinctList
        viewModel._updateSongMediaFolderList.value = distinctList
    }
}
