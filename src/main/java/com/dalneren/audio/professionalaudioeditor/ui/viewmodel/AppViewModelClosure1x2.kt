/*
 * Collects search triples and routes each to the view model: a non-null page triggers a full
 * results update for that query and media type, otherwise only the query output is refreshed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType

import kotlinx.coroutines.flow.FlowCollector

internal class AppViewModelClosure1x2(
    private val viewModel: AppViewModel
) : FlowCollector<Triple<String, AudioSelectionPage?, MediaType>> {
    override suspend fun emit(value: Triple<String, AudioSelectionPage?, MediaType>) {
        val (search, page, mediaType) = value
        // With a null page, updateSearchResults is skipped and mediaType goes unused.
        if(page != null) {
            viewModel.updateSearchResults(
                query = search,
                page = page,
                mediaType = mediaType
            )
        } else {
            viewModel.updateSearchQueryOutput(query = search)
        }
    }
}
