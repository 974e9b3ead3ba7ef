/*
 * Provides one shared no-argument lambda that always returns false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

internal object AudioItemsSongItemClosure : () -> Boolean {
    override fun invoke(): Boolean = false
}
