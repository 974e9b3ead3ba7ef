/*
 * Acts on the search bar's open flag: when closed, it calls updateSearchQuery with page set to
 * null and returns; when open, it waits and then requests focus.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

import kotlinx.coroutines.delay

internal suspend fun requestSearchFocus(
    focusRequester: FocusRequester,
    viewModel: AppViewModel,
    isOpenSearchBar: MutableState<Boolean>
) {

    if (!isOpenSearchBar.value) {
        // Only the second argument is passed; the first and third keep their defaults
        viewModel.updateSearchQuery(page = null)
        return
    }

    // If the calling coroutine is cancelled during this wait, no focus request is made.
    delay(500L)
    // A failing focus request is printed and swallowed rather than thrown to the caller.
    runCatching {
        focusRequester.requestFocus()
    }.onFailure { it.printStackTrace() }

}
