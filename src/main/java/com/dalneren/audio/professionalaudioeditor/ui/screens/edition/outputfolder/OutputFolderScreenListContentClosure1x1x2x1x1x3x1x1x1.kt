/*
 * A no-argument callback that opens the action menu by setting the shared showActionMenu state to
 * true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

internal class OutputFolderScreenListContentClosure1x1x2x1x1x3x1x1x1(val showActionMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showActionMenu.value = true
    }
}
