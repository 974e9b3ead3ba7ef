/*
 * Fills a lazy list with the content shown before a search: an optional block of recent searches,
 * then the suggested terms. Choosing either a recent or a suggested term does the same three steps
 * in the same order: set the query text, start the search, then set isSearching to true. Deleting
 * a recent term launches removeSearch on the passed-in scope rather than running it inline.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchContentSearchContentClosure4x1(
    private val recentSearches: State<List<String>>,
    private val onQueryChange: (String) -> Unit,
    private val onSearch: (String) -> Unit,
    private val isSearching: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val searchHistory: SearchHistoryManager,
    private val suggestedTerms: List<SuggestedTerm>,
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    override fun invoke(listScope: LazyListScope) {
        listScope.apply {
            // The header, chips and divider are added only when the history is non-empty; with an
            // empty list the suggestions come first.
            if (recentSearches.value.isNotEmpty()) {
                item { RecentSearchesHeader() }
                item {
                    FlowRow(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Each stored term becomes one chip, so a term stored twice shows as two
                        // chips with the same click and delete actions.
                        recentSearches.value.forEach { searchTerm ->
                            SearchHistoryItem(
                                term = searchTerm,
                                onClick = {
                                    onQueryChange(searchTerm)
                                    onSearch(searchTerm)
                                    isSearching.value = true
                                },
                                onDelete = {
                                    scope.launch { searchHistory.removeSearch(searchTerm) }
                                },
                            )
                        }
                    }
                }
                item { HorizontalDivider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)) }
            }
            // The suggestions block is always added, whether or not there are recent searches.
            item { SuggestedTermsHeader() }
            item {
                SuggestedTermsGrid(
                    terms = suggestedTerms,
                    onTermClick = { term ->
                        onQueryChange(term)
                        onSearch(term)
                        isSearching.value = true
                    },
                )
            }
        }
    }
}
