/*
 * Returns a folder's absolute path as its row key, with a fixed fallback when path is null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.SongFolder

internal object SongFolderPathKey : Function2<Int, SongFolder, Any> {
    override fun invoke(index: Int, s: SongFolder): Any = s.path?.absolutePath ?: ""
}
