/*
 * Keys each Music list item by its uri, ignoring the item's index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Music

private object MusicUriKey : (Int, Music) -> Any {
    override fun invoke(index: Int, item: Music): Any = item.uri
}
