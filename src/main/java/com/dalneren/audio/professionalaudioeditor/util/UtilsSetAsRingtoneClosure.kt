/*
 * A no-op callback object: invoking it does nothing and returns Unit.
 */
package com.dalneren.audio.professionalaudioeditor.util

internal object UtilsSetAsRingtoneClosure : (() -> Unit) {
    override fun invoke() = Unit
}
