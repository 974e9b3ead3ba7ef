/*
 * A no-op callback that accepts a Long time and ignores it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

internal object AudioComponentsAudioPlayBoxClosure6 : (Long) -> Unit {
    override fun invoke(timeMs: Long) = Unit
}
