/*
 * Singleton factory whose every call returns a new, independent MutableState<Boolean> that starts
 * as false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object OutputFolderScreenListContentShowActionMenuClosure1x1x2x2 : (() -> MutableState<Boolean>) {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
