/*
 * Maps an (index, song) pair to the song's uri, returned as Any; index is unused.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import com.dalneren.audio.professionalaudioeditor.data.Music

internal object OutputFolderScreenListContentClosure1x1x1 : (Int, Music) -> Any {
    override fun invoke(index: Int, song: Music) = song.uri
}
