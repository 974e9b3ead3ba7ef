/*
 * Writes one band's new level into the shared list and then sends the whole list to
 * updateParameter. A bad index throws before the view model is called.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class EqualizerBandLevelChange(
    private val bandLevels: SnapshotStateList<Float>,
    private val index: Int,
    private val viewModelEqualizer: EqualizerViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        bandLevels[index] = value
        viewModelEqualizer.updateParameter(bandLevels)
    }
}
