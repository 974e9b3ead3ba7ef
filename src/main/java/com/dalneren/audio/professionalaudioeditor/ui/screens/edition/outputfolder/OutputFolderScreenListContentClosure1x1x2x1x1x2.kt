/*
 * Wraps a song and its index in a no-argument callback that passes both to onPlay when invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import com.dalneren.audio.professionalaudioeditor.data.Music

internal class OutputFolderScreenListContentClosure1x1x2x1x1x2(val onPlay: (Int, Music) -> Unit, val index: Int, val song: Music) : () -> Unit {
    override fun invoke() {
        onPlay(index, song)
    }
}
