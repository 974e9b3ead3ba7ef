package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.ui.components.SearchTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * Shows the animated search bar while the search mode is open.
 */
internal class SelectAudioScreenSelectAudioScreenClosure4x2(
    private val isOpenSearchBar: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val searchQuery: MutableState<String>,
    private val viewModel: AppViewModel,
    private val selectedPage: MutableState<AudioSelectionPage>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AnimatedVisibility(
            visible = isOpenSearchBar.value,
            enter = fadeIn() + scaleIn(),
            exit = scaleOut() + fadeOut()
        ) {
            // Closing the search bar also clears the query
            val onSearchClose = remember {
                {
                    isOpenSearchBar.value = false
                    searchQuery.value = ""
                }
            }
            SearchTopBar(
                searchQuery.value,
                {
                    searchQuery.value = it
                    viewModel.updateSearchQuery(it, selectedPage.value)
                },
                onSearchClose,
                focusRequester
            )
        }
    }
}
