/*
 * Turns a key function over (index, sound) into an index-only one by looking up items[index]
 * first, so an out-of-range index throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

class SubsectionContentSoundListInvokeInlinedItemsIndexedDefaultClosure1x1(
    private val key: (Int, Sound) -> Any,
    private val items: List<Sound>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
