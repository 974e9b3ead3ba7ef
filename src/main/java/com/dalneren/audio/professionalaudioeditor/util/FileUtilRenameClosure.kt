/*
 * Callback that takes an IntentSender and discards it without any action.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.content.IntentSender

internal object FileUtilRenameClosure : (IntentSender) -> Unit {
    override fun invoke(it: IntentSender) {
        // Do nothing
    }
}
