/*
 * Supplies a new MutableState holding no Music, so the screen starts with no audio selected until
 * one is set.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalneren.audio.professionalaudioeditor.data.Music

internal object OutputFolderScreenOutputFolderScreenCurrentOptionAudioClosure2 : Function0<MutableState<Music?>> {
    override fun invoke(): MutableState<Music?> = mutableStateOf(null)
}
