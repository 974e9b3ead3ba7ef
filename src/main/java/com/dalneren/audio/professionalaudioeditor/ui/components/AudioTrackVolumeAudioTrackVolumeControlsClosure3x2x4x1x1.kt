package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Gestisce l'interattività del pulsante decrementa volume.
 * Viene controllato se l'utente preme o rilascia il pulsante.
 *
 * @param isDecreasing Un oggetto MutableState<Boolean>. Quando l'utente preme sul pulsante
 *                     il valore viene impostato a true; quando lo rilascia, o il gesto viene
 *                     annullato, torna a false.
 */
internal class AudioTrackVolumeAudioTrackVolumeControlsClosure3x2x4x1x1(
    private val isDecreasing: MutableState<Boolean>
) : suspend (AwaitPointerEventScope) -> Unit {

    override suspend fun invoke(scope: AwaitPointerEventScope) {
        // AwaitPointerEventScope restricts suspension: the gesture calls must run on a lambda receiver.
        val pressLoop: suspend AwaitPointerEventScope.() -> Unit = {
            while (true) {
                // SUSPENSION POINT: Waiting here until the user touches the screen.
                awaitFirstDown()
                isDecreasing.value = true
                // Suspends until the pointer is released or the gesture is cancelled.
                waitForUpOrCancellation()
                isDecreasing.value = false
            }
        }
        pressLoop(scope)
    }
}
