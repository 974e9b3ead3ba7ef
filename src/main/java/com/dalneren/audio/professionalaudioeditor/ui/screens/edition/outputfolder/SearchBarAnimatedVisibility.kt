/*
 * Shows the search top bar only while the shared open flag is true, fading and scaling it in on
 * entry and out on exit. The same flag and query states are passed down so that the bar's close
 * action can hide the bar and clear its text.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

@Composable
internal fun SearchBarAnimatedVisibility(
                isOpenSearchBar: MutableState<Boolean>,
                focusRequester: FocusRequester,
                searchQuery: MutableState<String>,
                viewModel: AppViewModel
    ) {
                AnimatedVisibility(
                    visible = isOpenSearchBar.value,
                    enter = fadeIn() + scaleIn(),
                    exit = scaleOut() + fadeOut(),
                    content = {
                        SearchTopBarContent(
                            focusRequester,
                            searchQuery,
                            viewModel,
                            isOpenSearchBar
                        )
                    }
                )
        }
