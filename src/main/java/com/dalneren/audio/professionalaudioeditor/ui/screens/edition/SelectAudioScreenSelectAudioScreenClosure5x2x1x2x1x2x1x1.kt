/*
 * Builds a lazy-list key for a folder from its absolute path, ignoring the index. A folder with no
 * path gets the empty-string fallback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.SongFolder

internal object SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x1 : Function2<Int, SongFolder, Any> {
    override fun invoke(index: Int, folder: SongFolder): Any {
        return folder.path?.absolutePath ?: ""
    }
}
