/*
 * Reports whether a song is the current media item by comparing its rowId text with the item's
 * mediaId; a null item gives false.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.media3.common.MediaItem
import com.dalneren.audio.professionalaudioeditor.data.Music

internal class OutputFolderScreenListContentClosure1x1x2x1x1x1(val song: Music, val currentMediaItem: MediaItem?) : () -> Boolean {
    override fun invoke(): Boolean {
        return song.rowId.toString() == currentMediaItem?.mediaId
    }
}
