/*
 * Forwards each ResponseState<Music> it receives, unchanged, to the view model's handleResponse,
 * so it can be passed as a plain callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState

class AppViewModelMixClosure1x1(private val viewModel: AppViewModel) : (ResponseState<Music>) -> Unit {
    override fun invoke(it: ResponseState<Music>) {
        viewModel.handleResponse(it)
    }
}
