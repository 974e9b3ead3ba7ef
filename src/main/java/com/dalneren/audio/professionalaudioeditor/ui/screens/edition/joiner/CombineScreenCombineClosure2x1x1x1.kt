/*
 * Supplies each Music item's URI as its list key and ignores the index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import com.dalneren.audio.professionalaudioeditor.data.Music

object CombineScreenCombineClosure2x1x1x1: (Int, Music) -> Any {
	override operator fun invoke(index: Int, music: Music): Any = music.uri
}
