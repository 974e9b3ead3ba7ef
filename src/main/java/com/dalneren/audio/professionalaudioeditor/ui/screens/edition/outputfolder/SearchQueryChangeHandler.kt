/*
 * Handles each edit of the search field: it stores the text in local Compose state, so the field
 * shows it, and then forwards the same text to the view model.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class SearchQueryChangeHandler(
                private val viewModel: AppViewModel,
                private val searchQuery: MutableState<String>
            ) : (String) -> Unit {
                override fun invoke(it: String) {
                    searchQuery.value = it
                    viewModel.updateSearchQuery(it, null)
                }
            }
