/*
 * A suspending callback that, whatever scope it is given, sets the model's playing flag to false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class MixerViewModelInitializePlayerManagerClosure1x1x1(
    private val model: MixerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model._isPlaying.value = false
    }
}
