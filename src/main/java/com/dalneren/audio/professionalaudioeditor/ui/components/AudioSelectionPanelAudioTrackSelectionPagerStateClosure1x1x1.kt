/*
 * Supplies a constant page count of 2, matching pages 0 and 1.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

internal object AudioSelectionPanelAudioTrackSelectionPagerStateClosure1x1x1 : () -> Int {
    override fun invoke(): Int = 2
}
