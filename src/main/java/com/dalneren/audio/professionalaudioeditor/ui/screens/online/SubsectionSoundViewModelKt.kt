/*
 * Composable extension that sends a SubsectionState to one of four callbacks. The Initial and
 * Loading callbacks default to showing nothing, Error receives its message, and Success receives
 * its data and the canLoadMore flag.
 */
@file:JvmName("SubsectionSoundViewModelKt")

package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable

@Composable
fun <T> SubsectionState<T>.HandleState(
    onInitial: @Composable () -> Unit = {},
    onLoading: @Composable () -> Unit = {},
    onError: @Composable (String) -> Unit,
    onSuccess: @Composable (T, Boolean) -> Unit
) {
    when (this) {
        is SubsectionState.Initial -> onInitial()
        is SubsectionState.Loading -> onLoading()
        is SubsectionState.Error -> onError(this.message)
        is SubsectionState.Success -> onSuccess(this.data, this.canLoadMore)
    }
}
