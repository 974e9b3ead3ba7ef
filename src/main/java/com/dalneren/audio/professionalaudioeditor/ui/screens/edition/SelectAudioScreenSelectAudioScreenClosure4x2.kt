/*
 * Builds, rather than composes, a composable lambda that the caller places in its layout. The bar
 * fades and scales in or out as the isOpenSearchBar flag, toggled by the top bar search button,
 * changes. Each keystroke goes to both the local query and the view model together with the
 * current page. Closing resets the flag and the query.
 */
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
internal fun SelectAudioScreenSelectAudioScreenClosure4x2(
    isOpenSearchBar: MutableState<Boolean>,
    focusRequester: FocusRequester,
    searchQuery: MutableState<String>,
    viewModel: AppViewModel,
    selectedPage: MutableState<AudioSelectionPage>
): @Composable () -> Unit = {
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
            // Arguments are passed by position: current text, change handler, close handler, then
            // the focus requester.
            SearchTopBar(
                searchQuery.value,
                {
                    // Local state is written first so the field shows the typed text.
                    searchQuery.value = it
                    // The page is read at keystroke time, so typing "ab" on the All page sends
                    // ("ab", All).
                    viewModel.updateSearchQuery(it, selectedPage.value)
                },
                onSearchClose,
                focusRequester
            )
        }
    }
