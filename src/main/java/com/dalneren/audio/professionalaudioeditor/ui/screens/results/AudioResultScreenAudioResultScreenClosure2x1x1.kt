/*
 * Zero-argument callback that forwards each call straight to the wrapped onBack function.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

class AudioResultScreenAudioResultScreenClosure2x1x1(
    private val onBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
