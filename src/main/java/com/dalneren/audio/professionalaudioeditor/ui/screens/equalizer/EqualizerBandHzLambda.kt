/*
 * Returns a band frequency divided by 1000, so 60000 gives 60. A null list or a missing index
 * gives 0.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

internal class EqualizerBandHzLambda(
    private val bandFrequencies: List<Int>?,
    private val index: Int
) : () -> Int {
    override fun invoke(): Int {
        return (bandFrequencies?.getOrNull(index) ?: 0) / 1000
    }
}
