/*
 * Another no-op callback object; calling it does nothing and returns Unit.
 */
package com.dalneren.audio.professionalaudioeditor.util

internal object UtilsSetAsRingtoneClosure3 : (() -> Unit) {
    override fun invoke() = Unit
}
