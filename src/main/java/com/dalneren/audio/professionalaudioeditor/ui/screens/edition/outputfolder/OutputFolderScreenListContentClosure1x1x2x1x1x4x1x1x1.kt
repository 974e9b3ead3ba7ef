/*
 * Adapts a Float to the Long position callback by rounding to nearest with ties upward, so 12.5f
 * becomes 13.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import kotlin.math.roundToLong

internal class OutputFolderScreenListContentClosure1x1x2x1x1x4x1x1x1(
    private val onChangeCurrentPosition: (Long) -> Unit,
) : ((Float) -> Unit) {
    override fun invoke(it: Float) {
        onChangeCurrentPosition(it.roundToLong())
    }
}
