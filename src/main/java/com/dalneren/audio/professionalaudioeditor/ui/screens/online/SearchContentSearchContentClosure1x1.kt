/*
 * A suspend function object that runs one search for the query fixed at construction; the
 * CoroutineScope argument is accepted but not used.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine-scoped wrapper: fires [onSearch], persists the term, and marks [isSearching].
 */
internal class SearchContentSearchContentClosure1x1(
    private val onSearch: (String) -> Unit,
    private val query: String,
    private val searchHistory: SearchHistoryManager,
    private val isSearching: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // onSearch runs first, so if it throws, neither the history write nor the flag change
        // happens.
        onSearch(query)
        searchHistory.addSearch(query)
        isSearching.value = true
    }
}
