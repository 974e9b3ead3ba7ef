/*
 * Callback that accepts a string, ignores it and returns Unit.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

internal object OnlineSoundsScreenOnlineSoundsScreenClosure7x2 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
