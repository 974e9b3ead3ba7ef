package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact

class RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x2(private val items: List<Contact>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Items have no content type; the lookup still fails for an invalid index.
        items[i]
        return null
    }
}
