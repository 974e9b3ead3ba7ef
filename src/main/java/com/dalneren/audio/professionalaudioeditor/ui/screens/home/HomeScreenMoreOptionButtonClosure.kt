/*
 * Callback for the more-option button whose invoke does nothing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

internal object HomeScreenMoreOptionButtonClosure : () -> Unit {
    override fun invoke() {}
}
