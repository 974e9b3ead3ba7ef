/*
 * Rebuilds the displayed search results from the view model's full lists for one page and one
 * media type. The All page filters individual items by their name, and every other page filters
 * folders by the folder's own name. Only the displayed list is written, while the full list is
 * only read.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType
import kotlinx.coroutines.CoroutineScope

class AppViewModelUpdateSearchResultsClosure(
    private val typePage: AudioSelectionPage,
    private val mediaType: MediaType,
    private val viewModel: AppViewModel,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when(typePage) {
            AudioSelectionPage.All -> {
                if (mediaType == MediaType.Audio) {
                    // A whitespace-only query counts as blank, so "  " shows every song rather
                    // than none. Otherwise the match is a case-insensitive substring, and items
                    // with a null name are dropped.
                    viewModel._updateSongMediaList.value = if (query.isBlank())
                        viewModel._songMediaList.value
                    else
                        viewModel._songMediaList.value.filter { it.name?.contains(query , ignoreCase = true) ?: false }
                }
                else {
                    viewModel._updateVideoMediaList.value = if (query.isBlank())
                        viewModel._videoMediaList.value
                    else
                        viewModel._videoMediaList.value.filter { it.name?.contains(query , ignoreCase = true) ?: false }
                }
            }
            else -> {
                if (mediaType == MediaType.Audio) {
                    viewModel._updateSongMediaFolderList.value = if (query.isBlank())
                        viewModel._songMediaFolderList.value
                    else
                        viewModel._songMediaFolderList.value.filter { it.path?.name?.contains(query , ignoreCase = true) ?: false }
                }
                else {
                    viewModel._updateVideoMediaFolderList.value = if (query.isBlank())
                        viewModel._videoMediaFolderList.value
                    else
                        viewModel._videoMediaFolderList.value.filter { it.path?.name?.contains(query , ignoreCase = true) ?: false }
                }
            }
        }
    }
}
