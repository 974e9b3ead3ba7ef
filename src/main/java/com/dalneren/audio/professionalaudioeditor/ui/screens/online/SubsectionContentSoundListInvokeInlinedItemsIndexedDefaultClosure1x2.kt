/*
 * Index-to-content-type function that always returns null, but still reads items[index], so an
 * out-of-range index throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.freesound.model.Sound

class SubsectionContentSoundListInvokeInlinedItemsIndexedDefaultClosure1x2(
    private val items: List<Sound>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
