/*
 * Passes every ResponseState of Music it receives straight to the view model's handleResponse,
 * doing no inspection or filtering of its own.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState

internal class AppViewModelConvertClosure1x1(
    private val viewModel: AppViewModel
) : (ResponseState<Music>) -> Unit {
    override fun invoke(response: ResponseState<Music>) {
        viewModel.handleResponse(state = response)
    }
}
