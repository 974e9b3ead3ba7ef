/*
 * Builds the search top bar inside an animated visibility scope. Its text comes from the shared
 * query state, its edits go to the query change handler, and its close event goes to the clear
 * action.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import com.dalneren.audio.professionalaudioeditor.ui.components.SearchTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedVisibilityScope.SearchTopBarContent(
                focusRequester: FocusRequester,
                searchQuery: MutableState<String>,
                viewModel: AppViewModel,
                isOpenSearchBar: MutableState<Boolean>
    ) {
                SearchTopBar(
                    searchQuery = searchQuery.value,
                    onSearchQueryChange = SearchQueryChangeHandler(viewModel, searchQuery),
                    onClose = remember {
                        ClearSearchAction(isOpenSearchBar, searchQuery)
                    },
                    focusRequester = focusRequester
                )
        }
