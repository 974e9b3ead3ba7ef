/*
 * Runs each time the search bar opens or closes. Opening gives the search field focus, and closing
 * resets the search query for the page that is currently selected.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Effect of request focus for the search bar
internal class SearchBarFocusEffect(
    private val focusRequester: FocusRequester,
    private val viewModel: AppViewModel,
    private val isOpenSearchBar: MutableState<Boolean>,
    private val selectedPage: MutableState<AudioSelectionPage>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isOpenSearchBar.value) {
            // The half-second wait gives the field time to be laid out and attached. requestFocus
            // throws if the requester is not yet attached, and the catch below absorbs that.
            delay(500)
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            viewModel.updateSearchQuery(page = selectedPage.value)
            return
        }
    }
}
