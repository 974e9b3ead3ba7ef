/*
 * Removes the first entry equal to time from the observable breakpoint list, and does nothing if
 * it is absent.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class CutterScreenCutterClosure5x1x5x1x1x1x1x3x1(
    private val breakpointTimes: SnapshotStateList<Long>,
    private val time: Long
) : () -> Unit {
    override fun invoke() {
        breakpointTimes.remove(time)
    }
}
