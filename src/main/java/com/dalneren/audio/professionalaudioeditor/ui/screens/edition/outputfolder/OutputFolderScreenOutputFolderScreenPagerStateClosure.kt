/*
 * Returns the number of OutputPage constants as a count, so adding or removing a constant changes
 * it directly.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import com.dalneren.audio.professionalaudioeditor.data.OutputPage

internal object OutputFolderScreenOutputFolderScreenPagerStateClosure : Function0<Int> {
    override fun invoke(): Int = OutputPage.entries.size
}
